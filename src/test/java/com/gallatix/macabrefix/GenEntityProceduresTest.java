/*
 * Checks that the mod's entities run their own procedures in a live server world: boss casts, hurt
 * and death reactions, touch and tick behaviour, projectile hits, natural spawn rules, and the
 * saving of attached variables. Each test spawns entities through StandIns or game.summon at its
 * own spot, ticks the game, and inspects effects, blocks, dropped items or positions. One game and
 * its overworld are shared by all tests. After each test, reset restores the player, removes
 * entities within 60 blocks, clears recorded particles and zeroes the world's hollow number, so
 * the tests do not depend on their order. The tests use separate coordinates so one test's drops
 * or blocks do not land in another test's search box.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.network.MacabreModVariables.MapVariables;
import com.gallatix.macabre.procedures.NumberAbilityProcedure;
import com.gallatix.macabre.procedures.TheHollowManEntityDiesProcedure;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The generated entities' own procedures: boss moves, hurt, death, touch, tick and projectile procedures, spawn rules. */
class GenEntityProceduresTest {
	/**
	 * Started once and shared by every test in the class.
	 */
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	/**
	 * Runs after every test. The player is teleported home before the clear, because the clear box
	 * is built around the player's position.
	 */
	@AfterEach
	void reset() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.CREATIVE);
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		// Riding and passenger links are broken before nearby entities are discarded, so the
		// player is not left mounted on or carrying anything.
		p.stopRiding();
		p.ejectPassengers();
		game.teleport(0.5, 64, 0.5);
		level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(60), e -> e != p).forEach(Entity::discard);
		level.particles.clear();
		// The hollow number steers the hollow man's hurt move, so it goes back to 0 for the next
		// test.
		MapVariables.get(level).hollow = 0;
	}

	static Mob dummy(BlockPos at) {
		Mob m = StandIns.mob("gen_dummy").spawn(level, at, EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	/**
	 * Lists entities of exactly one type within r blocks of the block's box.
	 */
	static List<Entity> near(BlockPos at, double r, EntityType<?> type) {
		return level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(r), e -> e.getType() == type);
	}

	/**
	 * Sums item counts rather than entities, so a single dropped stack of three counts as three.
	 */
	static long count(BlockPos at, double r, Item item) {
		return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(r), e -> e.getItem().is(item)).stream().mapToLong(e -> e.getItem().getCount()).sum();
	}

	/**
	 * One boss check: the spawn id, the family and move handed to NumberAbilityProcedure.force,
	 * and the effect that move must put on a nearby victim.
	 */
	record Cast(String boss, int family, int move, Holder<MobEffect> effect) {
	}

	@Test
	void eachBossCastsOnItsOwnTickTheMoveItsDrawIsForcedTo() {
		List<Cast> casts = List.of(new Cast("gomoria", 1, 4, MacabreModMobEffects.DREAD), new Cast("valamon", 2, 1, MacabreModMobEffects.HEMORRHAGE),
				new Cast("gargamaw", 3, 2, MobEffects.SLOWNESS), new Cast("morphegor", 4, 2, MobEffects.POISON), new Cast("morphegor_split", 4, 6, MobEffects.NAUSEA));
		int i = 0;
		for (Cast c : casts) {
			// Each boss gets a fresh spot 12 blocks further along x: -30, -18, -6, 6, then 18.
			BlockPos at = new BlockPos(-30 + 12 * i++, 64, 30);
			Mob boss = StandIns.spawn(c.boss(), level, at, EntitySpawnReason.COMMAND);
			boss.setNoAi(true);
			// The victim stands two blocks east of the boss.
			Mob victim = dummy(at.east(2));
			game.tick(1); // its first draw, then a cooldown
			// Clears whatever the first draw may have put on the victim, so only the forced move
			// can satisfy the check.
			victim.removeAllEffects();
			// Forces the family's next draw to the given move before the tick that casts it.
			NumberAbilityProcedure.force(c.family(), c.move());
			game.tick(1);
			assertTrue(victim.hasEffect(c.effect()), c.boss() + " cast move " + c.move());
			boss.discard();
			victim.discard();
		}
	}

	@Test
	void theHollowMansHurtMoveFollowsTheWorldNumber() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		Mob hollow = StandIns.spawn("the_hollow_man", level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		hollow.setNoAi(true);
		MapVariables vars = MapVariables.get(level);
		vars.hollow = 7; // eyes: the attacker is blinded and dreads
		// The survival player hits him, so the hurt procedure targets the player as the attacker.
		game.attack(hollow);
		assertTrue(p.hasEffect(MobEffects.BLINDNESS) && p.hasEffect(MacabreModMobEffects.DREAD));
		assertTrue(vars.holloweyes);
		// After 41 more ticks the eyes flag must be false again.
		game.tick(41);
		assertFalse(vars.holloweyes, "the eyes close again");
		vars.hollow = 4; // tentacles: he hardens himself
		// Clearing hit invulnerability lets the second attack land as a new hurt.
		hollow.invulnerableTime = 0;
		game.attack(hollow);
		assertTrue(hollow.hasEffect(MobEffects.RESISTANCE) && vars.hollowtentacles);
	}

	@Test
	void bossesLeaveTheirHeartsThreeSecondsAfterDeathAndTheHollowManHisRoot() {
		// Three bosses, each killed at once by a generic kill that deals the largest float of
		// damage.
		BlockPos baalAt = new BlockPos(20, 64, -30), valamonAt = new BlockPos(-20, 64, -30), hollowAt = new BlockPos(0, 64, -40);
		StandIns.spawn("baal", level, baalAt, EntitySpawnReason.COMMAND).hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		StandIns.spawn("valamon", level, valamonAt, EntitySpawnReason.COMMAND).hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		StandIns.spawn("the_hollow_man", level, hollowAt, EntitySpawnReason.COMMAND).hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		// After 55 ticks, short of three seconds (60 ticks), no heart may have dropped yet.
		game.tick(55);
		assertEquals(0, count(baalAt, 16, MacabreModItems.BAAL_HEART.get()), "not yet");
		// That makes 65 ticks in all, past the three seconds.
		game.tick(10);
		assertEquals(1, count(baalAt, 16, MacabreModItems.BAAL_HEART.get()));
		assertEquals(1, count(valamonAt, 16, MacabreModItems.VALAMON_HEART.get()));
		assertEquals(1, count(valamonAt, 16, MacabreModBlocks.VALAMON_TROPHY.get().asItem()), "and his trophy");
		assertEquals(1, count(hollowAt, 16, MacabreModItems.ROOTOFINFESTATION.get()));
		// At least two clots, the bottom of the 2..12 range.
		assertTrue(count(hollowAt, 16, MacabreModItems.RAW_BLOOD_CLOT.get()) >= 2);
	}

	@Test
	void theHollowMansPartCountsReachTheTopOfTheirRange() {
		// blood clots and bones: one count in 2..12 per death, so 12 comes about once in 11 (a bound redrawn each pass gives it once in 7000)
		BlockPos at = new BlockPos(30, 64, 30);
		// 300 deaths with two counts each give 600 chances. At one in eleven, about 54 should be
		// 12, so requiring 10 leaves room for chance.
		int tops = 0;
		for (int i = 0; i < 300; i++) {
			// Calls the death procedure directly, with no body involved.
			TheHollowManEntityDiesProcedure.execute(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
			tops += (count(at, 2, MacabreModItems.RAW_BLOOD_CLOT.get()) == 12 ? 1 : 0) + (count(at, 2, MacabreModItems.BONE.get()) == 12 ? 1 : 0);
			// Removes the drops after each pass, so every death is counted on its own.
			level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(2)).forEach(Entity::discard);
		}
		assertTrue(tops >= 10, tops + " of 600 counts were 12");
	}

	@Test
	void aVictimBecomesOneOfTheFourVillagersAndABlindMobDiesAfterThirtySeconds() {
		BlockPos at = new BlockPos(10, 64, 20);
		game.summon("macabre:victim", Vec3.atBottomCenterOf(at));
		// Four ticks are enough for the victim to be replaced.
		game.tick(4);
		assertTrue(near(at, 4, MacabreModEntities.VICTIM.get()).isEmpty(), "the victim is gone");
		// Exactly one entity of the four villager types must take its place.
		long vils = level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(4), e -> List.of(MacabreModEntities.VICTIM_VIL.get(), MacabreModEntities.STICH_VIL.get(),
				MacabreModEntities.SKINNED_VIL.get(), MacabreModEntities.HUNCHBACK_VIL.get()).contains(e.getType())).size();
		assertEquals(1, vils);
		// Six blocks south keeps it outside the 4-block box used for the villager check.
		Mob blind = StandIns.spawn("blind", level, at.south(6), EntitySpawnReason.COMMAND);
		blind.setNoAi(true);
		// After 598 ticks, just short of thirty seconds (600 ticks), it must still live; at 602
		// ticks in all it must be dead.
		game.tick(598);
		assertTrue(blind.isAlive());
		game.tick(4);
		assertFalse(blind.isAlive(), "the first-spawn procedure's delayed death");
	}

	@Test
	void aBrainmiteTouchRidesThePlayerUntilAHitThrowsItOffAndAValamonBoneSpikeCutsHim() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		Mob mite = StandIns.spawn("brainmite", level, p.blockPosition(), EntitySpawnReason.COMMAND);
		mite.setNoAi(true);
		// it lets go by itself now and then (0.5% a tick, by Math.random): the latch is seen in the tick it happens
		assertTrue(StandIns.ridesInTick(game, mite, p), "the touch procedure");
		if (mite.getVehicle() != p)
			mite.startRiding(p, true); // it let go by itself at once: seated again for the hits
		// a hit throws it off one time in ten
		for (int i = 0; i < 150 && mite.getVehicle() != null; i++) {
			// Refilling health keeps it from dying, which would also end the ride, and resetting
			// invulnerability makes every hit count as a new hurt.
			mite.setHealth(mite.getMaxHealth());
			mite.invulnerableTime = 0;
			mite.hurtServer(level, level.damageSources().generic(), 0.5F);
		}
		assertNull(mite.getVehicle(), "the hurt procedure");
		mite.discard();
		// (the sickle spike's touch spares players, so only the Valamon spike cuts the player)
		p.invulnerableTime = 0;
		Mob spike = StandIns.spawn("valamon_bone_spike", level, p.blockPosition(), EntitySpawnReason.COMMAND);
		game.tick(2);
		spike.discard();
		// The spike must take exactly one health point from the player.
		assertEquals(p.getMaxHealth() - 1F, p.getHealth(), 1e-3);
	}

	@Test
	void aBubbleRisesOnItsOwnTick() {
		Entity bubble = game.summon("macabre:bubble", new Vec3(-10.5, 66, 10.5));
		double y0 = bubble.getY();
		game.tick(10);
		// The bubble must rise more than half a block in ten ticks.
		assertTrue(bubble.getY() > y0 + 0.5, "rose to " + bubble.getY());
	}

	@Test
	void projectilesHittingABlockOrAPlayerCallUpWhatTheirProceduresName() {
		ServerPlayer p = game.player();
		// whirlpool projectiles falling on the ground
		BlockPos a = new BlockPos(30, 64, 0), b = new BlockPos(-30, 64, 0);
		// Both projectiles fall at 1.5 a tick from four blocks up, so they reach the ground well
		// within ten ticks.
		game.summon("macabre:baal_whirlpool_proj", Vec3.atBottomCenterOf(a).add(0, 4, 0)).setDeltaMovement(0, -1.5, 0);
		game.summon("macabre:whrilpool_proj", Vec3.atBottomCenterOf(b).add(0, 4, 0)).setDeltaMovement(0, -1.5, 0);
		game.tick(10);
		// Each landing leaves exactly one whirlpool of its own kind.
		assertEquals(1, near(a, 6, MacabreModEntities.BAAL_WHIRLPOOL.get()).size());
		assertEquals(1, near(b, 6, MacabreModEntities.WHIRLPOOL.get()).size());
		// a baal eye hitting the player brings up a minion
		p.setGameMode(GameType.SURVIVAL);
		Entity eye = game.summon("macabre:baal_eye_2", p.position().add(0, 4, 0));
		eye.setDeltaMovement(0, -1.5, 0);
		game.tick(6);
		// Exactly one minion, of any of the three kinds, must appear within four blocks of the
		// player.
		assertEquals(1, level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(4), e -> List.of(MacabreModEntities.HANDBUSH.get(), MacabreModEntities.BITER.get(),
				MacabreModEntities.SPEWER.get()).contains(e.getType())).size());
		p.setGameMode(GameType.CREATIVE);
		// guts pull their shooter to where they land
		Mob shooter = dummy(new BlockPos(0, 64, 30));
		// The guts land about ten blocks beyond the shooter in z, so a shooter past z 31 has been
		// pulled toward them.
		var guts = (net.minecraft.world.entity.projectile.Projectile) game.summon("macabre:guts", new Vec3(0.5, 66, 40.5));
		guts.setOwner(shooter);
		guts.setDeltaMovement(0, -1.5, 0);
		game.tick(3);
		assertTrue(shooter.getZ() > 31, "pulled toward the hit: " + shooter.position());
		// The pull sets fallPrevent in the shooter's attached variables, even though the shooter
		// is a mob.
		assertTrue(shooter.getData(MacabreModVariables.PLAYER_VARIABLES).fallPrevent);
	}

	@Test
	void flyingWavesTurnTheGroundUnderThem() {
		// the range attack wave numbs the tagged dirt under it and leaves stone as it was
		BlockPos a = new BlockPos(-40, 63, -10);
		game.place("macabre:living_dirt", a);
		Entity wave = game.summon("macabre:range_attack_wave_projectile", Vec3.atBottomCenterOf(a.above()));
		// No gravity and no motion keep each wave over its block for the single tick.
		wave.setNoGravity(true);
		wave.setDeltaMovement(0, 0, 0);
		game.tick(1);
		assertTrue(level.getBlockState(a).is(MacabreModBlocks.NUMB_DIRT.get()));
		assertTrue(level.getBlockState(a.below()).is(Blocks.STONE));
		wave.discard();
		// wave 1 and the Valamon wave rot it, and wall it in intestines, for a while
		BlockPos b = new BlockPos(-40, 63, -20), c = new BlockPos(-40, 63, -30);
		game.place("macabre:living_dirt", b);
		game.place("macabre:living_dirt", c);
		// Each row holds the wave id, the dirt spot under it, and the block that dirt must turn
		// into.
		for (Object[] w : new Object[][] {{"macabre:wave_1", b, MacabreModBlocks.ROTTEN_BLOCK.get()}, {"macabre:valamon_wave", c, MacabreModBlocks.INTESTINE_WALL.get()}}) {
			Entity e = game.summon((String) w[0], Vec3.atBottomCenterOf(((BlockPos) w[1]).above()));
			e.setNoGravity(true);
			e.setDeltaMovement(0, 0, 0);
			game.tick(1);
			e.discard();
			assertTrue(level.getBlockState((BlockPos) w[1]).is((net.minecraft.world.level.block.Block) w[2]), w[0] + " " + level.getBlockState((BlockPos) w[1]));
		}
		// the plain wave rots about two thirds of the solid blocks around it
		BlockPos d = new BlockPos(-40, 64, 20);
		Entity plain = game.summon("macabre:wave_projectile", Vec3.atBottomCenterOf(d));
		plain.setNoGravity(true);
		plain.setDeltaMovement(0, 0, 0);
		game.tick(1);
		plain.discard();
		int rotten = 0;
		// The box is 21 by 21 columns and two layers deep, 882 blocks. More than 441 and fewer
		// than 882 rotten means over half but not all, with two thirds being 588.
		for (BlockPos q : BlockPos.betweenClosed(d.offset(-10, -2, -10), d.offset(10, -1, 10)))
			if (level.getBlockState(q).is(MacabreModBlocks.ROTTEN_BLOCK.get()))
				rotten++;
		assertTrue(rotten > 441 && rotten < 2 * 441, "rotten " + rotten + " of 882 stone");
	}

	@Test
	void naturalSpawnsOfCaveSalivaAndMarrowFollowTheirHeightConditions() {
		var saliva = MacabreModEntities.CAVE_SALIVA.get();
		var marrow = MacabreModEntities.MARROW.get();
		var random = level.getRandom();
		// Cave saliva may spawn naturally at y 30 but not at y 64.
		assertTrue(SpawnPlacements.checkSpawnRules(saliva, level, EntitySpawnReason.NATURAL, new BlockPos(0, 30, 0), random));
		assertFalse(SpawnPlacements.checkSpawnRules(saliva, level, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), random), "above y 40");
		// Marrow may spawn at y 64 but not at y 40.
		assertTrue(SpawnPlacements.checkSpawnRules(marrow, level, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), random));
		assertFalse(SpawnPlacements.checkSpawnRules(marrow, level, EntitySpawnReason.NATURAL, new BlockPos(0, 40, 0), random), "deep under the surface");
	}

	@Test
	void aTumorProjectileHurtsWithoutStayingStuckInItsTarget() {
		Mob target = dummy(new BlockPos(10, 64, -20));
		// The tumor starts three blocks south of the target's centre and moves north at 1.5 a
		// tick, so it arrives in about two ticks.
		Entity tumor = game.summon("macabre:observer_projectile", new Vec3(10.5, 65, -16.5));
		tumor.setNoGravity(true);
		tumor.setDeltaMovement(0, 0, -1.5);
		game.tick(4);
		assertTrue(target.getHealth() < target.getMaxHealth(), "hit");
		assertEquals(0, target.getArrowCount(), "the stuck arrow the hit added is taken out again");
	}

	@Test
	void aBrainCreatureDiesLeavingItsBrain() {
		BlockPos at = new BlockPos(-20, 64, -20);
		Mob crab = StandIns.spawn("braincrab", level, at, EntitySpawnReason.COMMAND);
		// Killed outright, so the death loot procedure runs at once.
		crab.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertEquals(1, count(at, 4, MacabreModItems.BRAIN.get()), "the brain-tier loot procedure");
	}

	@Test
	void anEntitysVariablesAreSavedAndLoadedWithIt() {
		Mob mob = dummy(new BlockPos(20, 64, 20));
		var vars = mob.getData(MacabreModVariables.PLAYER_VARIABLES);
		// Values are set away from their defaults, so a load that fell back to defaults would
		// fail.
		vars.PITEFFECT = 12;
		vars.skincell = false;
		vars.wingsActive = true;
		// Saving with the level's registry access lets any registry-backed fields be written.
		var out = net.minecraft.world.level.storage.TagValueOutput.createWithContext(net.minecraft.util.ProblemReporter.DISCARDING, level.registryAccess());
		mob.saveWithoutId(out);
		// The LOAD reason creates the copy as from a save rather than spawning it, and the saved
		// data is then read into it.
		Mob copy = StandIns.mob("gen_dummy").create(level, EntitySpawnReason.LOAD);
		copy.load(net.minecraft.world.level.storage.TagValueInput.create(net.minecraft.util.ProblemReporter.DISCARDING, level.registryAccess(), out.buildResult()));
		var loaded = copy.getData(MacabreModVariables.PLAYER_VARIABLES);
		assertEquals(12, loaded.PITEFFECT);
		assertFalse(loaded.skincell);
		assertTrue(loaded.wingsActive);
	}
}
