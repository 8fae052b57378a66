/*
 * Checks the rules the mod adds to its creatures and to the world around them, in a game started
 * with false and one overworld shared by all tests. start registers the blocks, organ items and
 * entity types the tests use before the first tick. Each test spawns its mobs at its own far-apart
 * coordinates and discards them at the end. Tests that need survival switch the player to it and
 * back to creative when they finish, so later tests find the same mode.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules on the mod's creatures and the world around them: predators, rooted mobs, geysers, vibrations, frenzy, rotten food. */
class CreatureRulesTest {
	static Game game;
	static ServerLevel level;
	static Block geyser;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
		// registered before the first tick: the game's registries are complete before anything ticks
		geyser = StandIns.block("geyser");
		// Every organ id in MacabreOrgans.ORGANS and the boss heart become items, so the organ
		// tests can build stacks from the item registry by id.
		for (String organ : MacabreOrgans.ORGANS)
			StandIns.item(organ);
		StandIns.item("baal_heart");
		StandIns.type("lover");
		StandIns.type("standin_plain");
	}

	/**
	 * Spawns a mod mob by path in the shared overworld, with the command spawn reason.
	 */
	static Mob spawn(String path, BlockPos pos) {
		return StandIns.spawn(path, level, pos, EntitySpawnReason.COMMAND);
	}

	@Test
	void predatorsHitTheirPreyHarderAndPreyHitsBackWeaker() {
		BlockPos at = new BlockPos(40, 64, 40);
		// Three mobs two blocks apart: the marrow and the brainjelly are a predator and its prey,
		// and the brainhemoth has no such bond with the jelly.
		Mob marrow = spawn("marrow", at), jelly = spawn("brainjelly", at.east(2)), hemoth = spawn("brainhemoth", at.west(2));
		float j = jelly.getHealth(), m = marrow.getHealth();
		// Worked numbers: 4 damage from the marrow takes 6 from the jelly, and 4 from the jelly
		// takes only 2 from the marrow; the 1e-4 tolerance covers float rounding.
		jelly.hurtServer(level, level.damageSources().mobAttack(marrow), 4);
		assertEquals(j - 6, jelly.getHealth(), 1e-4);
		marrow.hurtServer(level, level.damageSources().mobAttack(jelly), 4);
		assertEquals(m - 2, marrow.getHealth(), 1e-4);
		float h = hemoth.getHealth();
		hemoth.hurtServer(level, level.damageSources().mobAttack(jelly), 4);
		assertEquals(h - 4, hemoth.getHealth(), 1e-4, "no predator bond: unchanged");
		marrow.discard();
		jelly.discard();
		hemoth.discard();
	}

	@Test
	void rootedMobsNeverMoveSideways() {
		BlockPos at = new BlockPos(-40, 64, 40);
		// Both get the same sideways push; the crawler keeping some motion shows the biter's zero
		// comes from its being rooted and not from one tick of friction.
		Mob biter = spawn("biter", at), crawler = spawn("crawler", at.east(4));
		biter.setDeltaMovement(0.5, 0, 0.5);
		crawler.setDeltaMovement(0.5, 0, 0.5);
		game.tick(1);
		assertEquals(0, biter.getDeltaMovement().horizontalDistance(), 1e-9);
		assertTrue(crawler.getDeltaMovement().horizontalDistance() > 0);
		biter.discard();
		crawler.discard();
	}

	@Test
	void aGeyserLaunchesWhatStandsOnItOnceAMinuteOfTicks() {
		BlockPos ground = new BlockPos(80, 63, -80);
		// Flag 3 updates the neighbours and sends the change to clients.
		level.setBlock(ground, geyser.defaultBlockState(), 3);
		Mob m = spawn("crawler", ground.above());
		// Without AI the crawler stays on the geyser, so only the eruption can move it.
		m.setNoAi(true);
		boolean launched = false;
		// Up to 61 ticks so one full 60-tick period is covered whatever its phase; nausea on the
		// mob is taken as the sign of an eruption, and the loop stops at the first tick it
		// appears.
		for (int i = 0; i < 61 && !launched; i++) {
			game.tick(1);
			launched = m.hasEffect(MobEffects.NAUSEA);
		}
		assertTrue(launched, "no eruption in 60 ticks");
		// Either the upward speed is still high or the mob has already risen past y 65, since the
		// check may come a tick after the launch.
		assertTrue(m.getDeltaMovement().y > 0.5 || m.getY() > 65, "launched upward");
		m.discard();
	}

	@Test
	void brokenBlocksLeaveAVibrationForThreeSeconds() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// The block under the player, two east, so the break is within reach.
		BlockPos pos = p.blockPosition().below().east(2);
		assertTrue(game.breakBlock(pos));
		// The query point lies 3 blocks east of the vibration's centre: a radius of 8 finds it and
		// a radius of 2 does not.
		Vec3 near = Vec3.atCenterOf(pos).add(3, 0, 0);
		assertEquals(Vec3.atCenterOf(pos), MacabreVibrations.nearest(level, near, 8));
		assertNull(MacabreVibrations.nearest(level, near, 2), "strictly within the radius");
		// 61 ticks to be past the 60-tick lifetime.
		game.tick(61);
		assertNull(MacabreVibrations.nearest(level, near, 8), "gone after 60 ticks");
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void aPlayerAtLowHealthSendsNearbyMobsIntoAFrenzy() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// Ten blocks north and without AI, so only the frenzy rule can give it a target or change
		// its speed.
		Mob m = spawn("crawler", p.blockPosition().north(10));
		m.setNoAi(true);
		double speed = m.getAttributeValue(Attributes.MOVEMENT_SPEED);
		game.tick(10);
		assertNull(m.getTarget(), "a healthy player draws no frenzy");
		p.setHealth(3);
		game.tick(10);
		assertSame(p, m.getTarget());
		// While the frenzy lasts the mob's movement speed is three times its base value.
		assertEquals(speed * 3, m.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		p.setHealth(p.getMaxHealth());
		game.tick(10);
		assertEquals(speed, m.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "the frenzy ends with the prey's recovery");
		m.discard();
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void eatingDecomposedFleshPoisonsAndStarves() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.give("macabre:decomposed_flesh", 1);
		// Using the food starts eating, and 40 ticks leave time to finish it.
		game.use();
		game.tick(40);
		assertTrue(p.getMainHandItem().isEmpty(), "eaten");
		// Poison lasts about 120 ticks, with 40 ticks of tolerance for the ticks run after eating;
		// a hunger amplifier of 1 is the effect's second level.
		assertEquals(120, p.getEffect(MobEffects.POISON).getDuration(), 40);
		assertEquals(1, p.getEffect(MobEffects.HUNGER).getAmplifier());
		p.removeAllEffects();
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void mobsEatLooseOrgansToGrowAndDropOrgansForWhatTheyAte() {
		BlockPos at = new BlockPos(120, 64, 120);
		Mob m = spawn("crawler", at);
		m.setNoAi(true);
		double hp = m.getMaxHealth();
		// A stack of two hearts one block east of the mob, and the boss heart on the mob's own
		// block.
		net.minecraft.world.entity.item.ItemEntity hearts = new net.minecraft.world.entity.item.ItemEntity(level, at.getX() + 1.5, 64, at.getZ() + 0.5,
				new net.minecraft.world.item.ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(StandIns.id("heart")), 2));
		net.minecraft.world.entity.item.ItemEntity bossHeart = new net.minecraft.world.entity.item.ItemEntity(level, at.getX() + 0.5, 64, at.getZ() + 0.5,
				new net.minecraft.world.item.ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(StandIns.id("baal_heart"))));
		level.addFreshEntity(hearts);
		level.addFreshEntity(bossHeart);
		game.tick(40);
		assertFalse(hearts.isAlive(), "both hearts eaten");
		assertTrue(bossHeart.isAlive(), "boss hearts are never eaten");
		// The assim counter counts the organs eaten, one per heart, so the stack of two gives 2.
		assertEquals(2, m.getPersistentData().getIntOr("assim", 0));
		// Two meals raise max health by 6 % of its starting value, within 1e-4.
		assertEquals(hp * 1.06, m.getMaxHealth(), 1e-4);
		assertEquals(m.getMaxHealth(), m.getHealth(), 1e-4, "healed as it grows");
		bossHeart.discard();
		// seven meals: three organs on top of its own loot
		m.getPersistentData().putInt("assim", 7);
		// Float.MAX_VALUE kill damage makes sure the mob dies.
		m.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		game.tick(60); // the loot falls when the death animation ends
		// Only organ items within 4 of the body are counted, so the rest of its loot does not
		// change the total.
		var drops = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, m.getBoundingBox().inflate(4), e -> MacabreOrgans.isOrgan(e.getItem()));
		assertEquals(3, drops.size());
	}

	@Test
	void thrownRocksHitTheFirstCreatureInTheirPathButNotTheThrower() {
		BlockPos at = new BlockPos(-120, 64, -120);
		Mob thrower = spawn("crawler", at), victim = spawn("brainjelly", at.east(5));
		thrower.setNoAi(true);
		victim.setNoAi(true);
		float t = thrower.getHealth(), v = victim.getHealth();
		// The rock starts on the thrower's block moving east at 0.8 a tick with 5 damage, and
		// carries the thrower's id so that it does not hit the thrower.
		MacabreThrownRock.spawn(level, at, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), new Vec3(0.8, 0.05, 0), 5, thrower.getId());
		game.tick(20);
		assertEquals(t, thrower.getHealth());
		// The victim loses exactly the 5 damage, within float tolerance.
		assertEquals(v - 5, victim.getHealth(), 1e-4);
		// Any block display near the victim is taken as the rock, so none remaining means it was
		// removed after the hit.
		assertTrue(level.getEntitiesOfClass(net.minecraft.world.entity.Display.BlockDisplay.class, victim.getBoundingBox().inflate(16), e -> true).isEmpty(), "the rock is gone");
		thrower.discard();
		victim.discard();
	}

	@Test
	void theCortexCoreWhispersAndDarkensNowAndThen() {
		ServerPlayer p = game.player();
		net.minecraft.core.Registry<net.minecraft.world.level.biome.Biome> biomes = game.server().registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.BIOME);
		var plains = level.getBiome(p.blockPosition());
		var cortex = biomes.get(StandIns.id("cortex_core")).orElseThrow();
		// 2000 ticks outside the biome, counting every tick with darkness; the count must stay 0,
		// so dark starts the second phase from zero.
		int dark = 0;
		for (int i = 0; i < 2000; i++) {
			game.tick(1);
			if (p.hasEffect(MobEffects.DARKNESS))
				dark++;
		}
		assertEquals(0, dark, "not outside the cortex core");
		// setDefaultBiome switches the biome at the player's position to the cortex core.
		level.setDefaultBiome(cortex);
		// run is the length of the current darkness streak and longest the greatest; dark counts
		// only streak starts (run == 1), so one long darkness counts once.
		int run = 0, longest = 0;
		for (int i = 0; i < 6000; i++) {
			game.tick(1);
			run = p.hasEffect(MobEffects.DARKNESS) ? run + 1 : 0;
			longest = Math.max(longest, run);
			if (run == 1)
				dark++;
		}
		// The plains biome is restored before the asserts, so a failure does not leave the level
		// in the cortex core.
		level.setDefaultBiome(plains);
		assertTrue(dark > 0, "no echo in 60 checks");
		// Worked bound: 6000 ticks give 60 checks, and 15 % of 60 is about 9 onsets, well inside
		// the range from 1 to 29.
		assertTrue(dark < 30, "about 15% of checks: " + dark);
		assertTrue(longest <= 20, "darkness is brief: " + longest);
	}

	@Test
	void organSlopMakesTwoMobsOfAKindBreedSmallBabies() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		BlockPos at = p.blockPosition().west(3);
		// Two lovers one block apart, without AI so they stay in reach of each other and of the
		// player.
		Mob a = spawn("lover", at), b = spawn("lover", at.north());
		a.setNoAi(true);
		b.setNoAi(true);
		// give returns the stack in hand; feeding each parent once uses up both pieces of slop.
		net.minecraft.world.item.ItemStack slop = game.give("macabre:organ_slop", 2);
		game.interact(a);
		game.interact(b);
		assertEquals(0, slop.getCount());
		game.tick(5);
		// All mobs of the type within 8: the babies carry the macabreBaby flag, and the total
		// minus the two parents must equal the litter, so no unflagged mob of that type appeared.
		var all = level.getEntitiesOfClass(Mob.class, a.getBoundingBox().inflate(8), e -> e.getType() == a.getType());
		var babies = all.stream().filter(e -> e.getPersistentData().getBooleanOr("macabreBaby", false)).toList();
		assertTrue(babies.size() >= 1 && babies.size() <= 3, "litter " + babies.size());
		assertEquals(all.size() - 2, babies.size());
		assertTrue(babies.get(0).getMaxHealth() < a.getMaxHealth(), "babies are weaker");
		// a baby does not fall in love
		game.give("macabre:organ_slop", 1);
		game.interact(babies.get(0));
		// The baby's love counter stays 0 after it is fed.
		assertEquals(0, babies.get(0).getPersistentData().getIntOr("macabreLove", 0));
		all.forEach(e -> e.discard());
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void aSneakThrowsOffARidingBrainmite() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.setSneaking(false);
		Mob mite = spawn("brainmite", p.blockPosition());
		mite.setNoAi(true); // no latch of its own before the one under test
		// One tick lets the mite settle before it is seated with force.
		game.tick(1);
		mite.startRiding(p, true);
		assertSame(p, mite.getVehicle());
		game.tick(2);
		float hp = mite.getHealth();
		assertEquals(mite.getMaxHealth(), hp, "no sneak, no throw");
		// it lets go by itself now and then (0.5% a tick, and then waits 60 ticks to board): seat it again
		mite.startRiding(p, true);
		game.setSneaking(true);
		game.tick(1);
		assertNull(mite.getVehicle());
		// Worked number: a throw costs 20 % of max health, so a mite with 10 max health drops by
		// 2.
		assertEquals(hp - mite.getMaxHealth() * 0.2F, mite.getHealth(), 1e-4);
		game.setSneaking(false);
		mite.discard();
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void animatedMobsPlayTheirHurtAndDeathClips() {
		BlockPos at = new BlockPos(160, 64, -160);
		// A crawler and a morphegor, both animated, and a standin_plain type whose mob records the
		// clips set on it.
		Mob crawler = spawn("crawler", at), morphegor = spawn("morphegor", at.east(3)), plain = spawn("standin_plain", at.west(3));
		for (Mob m : new Mob[] {crawler, morphegor, plain})
			m.hurtServer(level, level.damageSources().generic(), 1);
		assertEquals("hurt", StandIns.animation(crawler));
		assertEquals("hurt_phase1", StandIns.animation(morphegor));
		assertTrue(((StandIns.Mob) plain).animations.isEmpty(), "types not animated are left alone");
		// The killing blow replaces the hurt clip with the death clip.
		crawler.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertEquals("death", StandIns.animation(crawler));
		morphegor.discard();
		plain.discard();
	}

	@Test
	void anEmergingMobThrowsUpBitsOfTheGroundItStandsOn() {
		Mob m = spawn("crawler", new BlockPos(200, 64, 200));
		// Clearing the level's particle record makes the counts below see only this test's bursts.
		level.particles.clear();
		MacabreEmerge.burst(level, m);
		// One burst of 6 particles showing the stone block under the mob.
		assertEquals(1, level.particles.size());
		var burst = level.particles.get(0);
		assertEquals(6, burst.count());
		assertTrue(((net.minecraft.core.particles.BlockParticleOption) burst.particle()).getState().is(net.minecraft.world.level.block.Blocks.STONE));
		// At y 80 the mob stands over air, so a second burst adds nothing and the record still
		// holds one entry.
		m.setPos(200.5, 80, 200.5);
		MacabreEmerge.burst(level, m);
		assertEquals(1, level.particles.size(), "nothing over air");
		m.discard();
	}

	@Test
	void playerCorpsesCanBeSummoned() {
		// Summoned by id, the corpse must be the mod's own corpse entity with positive max health.
		var corpse = game.summon("macabre:player_corpse", new Vec3(10.5, 64, -10.5));
		assertInstanceOf(com.gallatix.macabrefix.entity.PlayerCorpseEntity.class, corpse);
		assertTrue(((com.gallatix.macabrefix.entity.PlayerCorpseEntity) corpse).getMaxHealth() > 0);
		assertTrue(corpse.isAlive());
		corpse.discard();
	}

	@Test
	void aPlayerCorpseOutlastsPeaceful() {
		var corpse = (Mob) game.summon("macabre:player_corpse", new Vec3(12.5, 64, -10.5));
		var was = game.server().getDifficulty();
		// The difficulty is restored before the assert, so a failure does not leave the server in
		// peaceful.
		game.server().setDifficulty(net.minecraft.world.Difficulty.PEACEFUL, true);
		corpse.checkDespawn(); // what the game's level asks of each mob every tick
		game.server().setDifficulty(was, true);
		assertTrue(corpse.isAlive(), "the dead player's gear stays in peaceful");
		corpse.discard();
	}
}
