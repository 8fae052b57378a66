/*
 * Spawns this mod's mobs beside a survival player in one shared game and checks each mob by what
 * it does to the player, to other mobs and to the world: animation syncing, boss bars, chains,
 * worm segments, splitting, bursts, tunnelling, charges and the move engine's cooldown, plus the
 * flesh duplicate and corpse in the pit dimension. summon places a mob relative to the player.
 * tickUntil polls a condition every tick up to a cap, so slow or random behaviour passes as soon
 * as it appears. survival() resets the player before each test, and clear() removes non-player
 * entities from every level after it.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.entity.ChainAnchorEntity;
import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The fix package's own mobs at work near a survival player: critters, eagle, chains, worms, turbo mobs, duplicate, corpse. */
class SubMobsTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@BeforeEach
	void survival() {
		// A test that ends with the player dead is followed by a respawn, so the resets below act
		// on a live player.
		if (game.player().isDeadOrDying())
			game.respawn();
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.removeAllEffects();
		p.getPersistentData().putBoolean("macabreParasite", false); // cured with its effect, as a cure does: no worm bursts out in a later test
		p.setHealth(p.getMaxHealth());
		p.invulnerableTime = 0;
		// Sends the player back to the overworld, since pit tests leave it in macabre:the_pit.
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		// at rest: an earlier test's knockback carries the player on otherwise (the client's player sends its motion)
		p.setDeltaMovement(Vec3.ZERO);
		game.client().player.setDeltaMovement(Vec3.ZERO);
	}

	@AfterEach
	void clear() {
		// Every level, not only the overworld, because pit tests leave corpses, duplicates and
		// drops there.
		for (ServerLevel l : game.server().getAllLevels())
			l.getEntitiesOfClass(Entity.class, new AABB(-300, -64, -300, 300, 320, 300), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
	}

	/**
	 * Offsets are taken from the player's current position, not the origin: at (0.5, 64, 0.5),
	 * summon("pepsin", 6, 6) spawns at (6.5, 64, 6.5). The result is cast to Mob, so the id must
	 * name a Mob type.
	 */
	static Mob summon(String id, double dx, double dz) {
		ServerPlayer p = game.player();
		return (Mob) game.summon("macabre:" + id, new Vec3(p.getX() + dx, p.getY(), p.getZ() + dz));
	}

	/**
	 * Searches at's own level, so it also works in the pit.
	 */
	static <T extends Entity> List<T> near(Class<T> c, Entity at, double r) {
		return at.level().getEntitiesOfClass(c, at.getBoundingBox().inflate(r), e -> e.isAlive());
	}

	static String lastOverlay() {
		List<?> o = game.player().overlayMessages;
		return o.isEmpty() ? "" : ((net.minecraft.network.chat.Component) o.get(o.size() - 1)).getString();
	}

	/** Ticks until the condition holds (at most max ticks); true when it did. */
	static boolean tickUntil(int max, java.util.function.BooleanSupplier done) {
		// The condition is checked before each tick, so one that already holds returns without
		// ticking; after max ticks it is checked once more.
		for (int i = 0; i < max; i++) {
			if (done.getAsBoolean())
				return true;
			game.tick(1);
		}
		return done.getAsBoolean();
	}

	@Test
	void aOneShotClipIsSyncedWithASequenceSoTheSameClipReplays() {
		Mob pepsin = summon("pepsin", 6, 6);
		pepsin.setNoAi(true);
		MacabreAnimMonster m = (MacabreAnimMonster) pepsin;
		m.setAnimation("attack");
		String first = pepsin.getEntityData().get(MacabreAnimMonster.ANIMATION);
		m.setAnimation("attack");
		String second = pepsin.getEntityData().get(MacabreAnimMonster.ANIMATION);
		// Each set value is the clip name, a "#" and a suffix, so setting the same clip twice
		// gives two different values and a client sees a change it can replay.
		assertTrue(first.startsWith("attack#") && second.startsWith("attack#"), first + " " + second);
		assertNotEquals(first, second, "a repeated clip is a new value");
		// its death ticks are handed to MacabreDeath, which holds the body past the vanilla 20 ticks
		pepsin.getPersistentData().putBoolean("pepsinChild", true);
		game.command("/kill @e[type=macabre:pepsin]");
		// After 25 ticks, past the 20 the comment above names, the body is still present with
		// deathTime 0, and it is removed within 60 more.
		game.tick(25);
		assertFalse(pepsin.isRemoved(), "held for the death clip");
		assertEquals(0, pepsin.deathTime);
		assertTrue(tickUntil(60, pepsin::isRemoved));
	}

	@Test
	void theBloodyEagleDivesAtASurvivalPlayer() {
		ServerPlayer p = game.player();
		Mob eagle = summon("bloody_eagle", 4, 4);
		eagle.setTarget(p);
		assertTrue(tickUntil(400, () -> p.getHealth() < p.getMaxHealth()), "the eagle's dive lands");
		assertTrue(eagle.isNoGravity());
	}

	@Test
	void aChainedMobIsDraggedAfterThePlayerAndTheChainBreaksOnAHit() {
		ServerPlayer p = game.player();
		// Cow two blocks east with AI off, so only the chain moves it.
		Mob cow = (Mob) game.summon("minecraft:cow", new Vec3(2.5, 64, 0.5));
		cow.setNoAi(true);
		game.give("macabre:grafted_chain", 1);
		// Using the chain on the cow leaves a ChainAnchorEntity near the player.
		game.interact(cow);
		ChainAnchorEntity anchor = near(ChainAnchorEntity.class, p, 12).get(0);
		// Moving to x 12.5 and waiting 40 ticks must drag the cow from x 2.5 past x 4.
		game.teleport(12.5, 64, 0.5);
		game.tick(40);
		assertTrue(cow.getX() > 4, "dragged toward the holder: " + cow.getX());
		// A hit on the anchor removes it and drops exactly one chain item within 3 blocks.
		game.attack(anchor);
		game.tick(1);
		assertTrue(anchor.isRemoved());
		assertEquals(1, near(ItemEntity.class, anchor, 3).stream().filter(i -> BuiltInRegistries.ITEM.getKey(i.getItem().getItem()).getPath().equals("grafted_chain")).count());
	}

	@Test
	void theDeadGodShowsItsBarToTrackingPlayers() {
		Mob god = summon("dead_god", 10, 10);
		game.tick(2);
		var bars = net.minecraft.server.level.ServerBossEvent.visibleTo(game.player());
		assertFalse(bars.isEmpty(), "a boss bar is shown");
		// 200 damage from a player attack; the bar's progress then matches health over max health
		// within 0.001.
		god.hurtServer(level, level.damageSources().playerAttack(game.player()), 200);
		game.tick(2);
		assertEquals(god.getHealth() / god.getMaxHealth(), bars.get(0).getProgress(), 1e-3);
		// its summoning cutscene holds the client's attack and use keys until 160 ticks after it is gone
		god.discard();
		// 161 ticks, one past the 160-tick hold, so later tests get their attack and use keys
		// back.
		game.tick(161);
	}

	@Test
	void aKilledGorewormHeadTakesItsSegmentsAndAKilledSegmentFallsAndPuffs() {
		Mob head = summon("goreworm_head", 8, 8);
		game.tick(2);
		// Segments are found by their type path within 40 blocks of the head.
		List<Entity> segs = level.getEntitiesOfClass(Entity.class, head.getBoundingBox().inflate(40), e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals("goreworm_body"));
		assertFalse(segs.isEmpty(), "the head lays out its body");
		game.give("minecraft:netherite_sword", 1);
		// A netherite sword hit leaves the head at full health.
		game.attack(head);
		assertEquals(head.getMaxHealth(), head.getHealth(), "a sword hit does nothing");
		LivingEntity one = (LivingEntity) segs.get(0);
		// Killing the head removes its segments within 25 ticks.
		game.command("/kill @e[type=macabre:goreworm_head]");
		game.tick(25);
		assertTrue(head.isRemoved() || head.isDeadOrDying());
		assertTrue(one.isRemoved(), "its segments go too");
		// A killed fingercrawler body is still present after 5 ticks and gone by 15.
		Mob body = summon("fingercrawler_body", -8, 8);
		game.command("/kill @e[type=macabre:fingercrawler_body]");
		game.tick(5);
		assertFalse(body.isRemoved(), "falls a while first");
		game.tick(10);
		assertTrue(body.isRemoved());
	}

	@Test
	void aFleshDuplicateInThePitIsFedOrgansAndASecondFeedIsRefused() {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		ServerLevel pit = game.level();
		// Stone at (0, 63, 3) gives the duplicate item ground to be used on.
		pit.setBlock(new BlockPos(0, 63, 3), Blocks.STONE.defaultBlockState(), 3);
		ItemStack dup = game.give("macabre:crude_duplicate", 1);
		// Using the item on the stone places a FleshDuplicateEntity and empties the stack.
		game.useOn(new BlockPos(0, 63, 3));
		assertTrue(dup.isEmpty(), "placed");
		Mob body = (Mob) pit.getEntitiesOfClass(com.gallatix.macabrefix.entity.FleshDuplicateEntity.class, new AABB(-10, 50, -10, 10, 80, 10), e -> true).get(0);
		ItemStack organ = game.give("macabre:heart", 2);
		// The first feed eats one heart (2 to 1); the second is refused because the duplicate is
		// sated.
		game.interact(body);
		assertEquals(1, organ.getCount(), "the organ is eaten");
		assertTrue(lastOverlay().contains("holds together"), lastOverlay());
		game.interact(body);
		assertEquals(1, organ.getCount(), "sated: the organ is kept");
		// After 45 ticks a fed, registered duplicate is still alive.
		game.tick(45);
		assertTrue(body.isAlive(), "a registered duplicate stays");
		game.command("/kill @e[type=macabre:flesh_duplicate]");
		// Its death removes its entry, keyed by UUID, from the pit's duplicate registry.
		assertNull(MacabreFleshDuplicate.registry(pit).get(body.getUUID()), "its death removes the entry");
	}

	@Test
	void dyingInThePitLeavesACorpseWearingYourGearThatOpensItsMenu() {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		ServerPlayer p = game.player();
		// A chestplate worn and 7 bones carried before dying in the pit.
		p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
		p.getInventory().add(new ItemStack(Items.BONE, 7));
		game.command("/kill @s");
		ServerLevel pit = game.level();
		// Exactly one corpse near the death spot, and it wears the chestplate.
		var corpse = pit.getEntitiesOfClass(com.gallatix.macabrefix.entity.PlayerCorpseEntity.class, new AABB(-10, 50, -10, 10, 80, 10), e -> true);
		assertEquals(1, corpse.size());
		assertTrue(corpse.get(0).getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).is(Items.IRON_CHESTPLATE));
		ServerPlayer back = game.respawn();
		// The respawned player returns one block east of the corpse holding a single bone, then
		// interacts with it.
		game.teleport("macabre:the_pit", corpse.get(0).getX() + 1, corpse.get(0).getY(), corpse.get(0).getZ());
		back.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE));
		game.tick(1);
		game.interact(corpse.get(0));
		var menu = assertInstanceOf(com.gallatix.macabrefix.construct.ConstructMenu.class, game.player().containerMenu);
		// The menu holds the dead player's stack of 7 bones.
		assertTrue(menu.slots.stream().anyMatch(s -> s.getItem().is(Items.BONE) && s.getItem().getCount() == 7), "the backpack is shown");
		game.player().closeContainer();
		// its death drops the gear and the backpack
		var c = corpse.get(0);
		// Killing the corpse drops the chestplate and the 7 bones within 3 blocks.
		game.command("/kill @e[type=macabre:player_corpse]");
		List<ItemEntity> drops = near(ItemEntity.class, c, 3);
		assertTrue(drops.stream().anyMatch(i -> i.getItem().is(Items.IRON_CHESTPLATE)), "the chestplate drops");
		assertTrue(drops.stream().anyMatch(i -> i.getItem().is(Items.BONE) && i.getItem().getCount() == 7), "the backpack drops");
	}

	@Test
	void aKilledPepsinSplitsIntoTwoJuvenilesThatNeverSplit() {
		Mob pepsin = summon("pepsin", 6, -6);
		game.command("/kill @e[type=macabre:pepsin]");
		// Killing a pepsin leaves exactly two juveniles flagged pepsinChild within 2 blocks, each
		// at 4 health.
		List<Mob> kids = level.getEntitiesOfClass(Mob.class, pepsin.getBoundingBox().inflate(2), e -> e != pepsin && e.getPersistentData().getBooleanOr("pepsinChild", false));
		assertEquals(2, kids.size());
		assertEquals(4, kids.get(0).getHealth());
		// Killing the juveniles leaves no living pepsin within 16 blocks, so they did not split
		// again.
		game.command("/kill @e[type=macabre:pepsin]");
		assertEquals(0, level.getEntitiesOfClass(Mob.class, pepsin.getBoundingBox().inflate(16), e -> e.isAlive() && BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals("pepsin")).size(), "juveniles do not split");
	}

	@Test
	void aBloatNextToItsTargetBurstsInAPoisonCloud() {
		ServerPlayer p = game.player();
		// At 1.5 blocks the bloat bursts within 80 ticks; the ranged test below puts it at 7
		// blocks, where it stays alive.
		Mob bloat = summon("bloat", 1.5, 0);
		bloat.setTarget(p);
		assertTrue(tickUntil(80, bloat::isRemoved), "it detonates");
		assertTrue(p.hasEffect(MobEffects.NAUSEA) && p.hasEffect(MobEffects.POISON));
	}

	@Test
	void aLeukocyteHitSlowsTheVictimAndSetsNearbyMacabreMonstersOnIt() {
		ServerPlayer p = game.player();
		// At 1.2 blocks; a hit gives slowness amplifier 4 and weakness, and sets the AI-less
		// pepsin ally's target to the player.
		Mob leuko = summon("leukocyte", 1.2, 0);
		Mob ally = summon("pepsin", -6, 6);
		ally.setNoAi(true);
		leuko.setTarget(p);
		assertTrue(tickUntil(200, () -> p.hasEffect(MobEffects.SLOWNESS) && p.getEffect(MobEffects.SLOWNESS).getAmplifier() == 4), "a landed hit");
		assertTrue(p.hasEffect(MobEffects.WEAKNESS));
		assertSame(p, ally.getTarget());
	}

	@Test
	void aParasiteHitInfectsAndAClingingParasiteBlinds() {
		ServerPlayer p = game.player();
		Mob parasite = summon("parasite", 1, 0);
		parasite.setTarget(p);
		// A landed hit gives the parasite effect; blindness from the clinging parasite follows
		// within 60 more ticks.
		assertTrue(tickUntil(200, () -> p.hasEffect(MacabreEffects.PARASITE)), "a landed hit infects");
		assertTrue(tickUntil(60, () -> p.hasEffect(MobEffects.BLINDNESS)));
	}

	@Test
	void aBurstWormTunnelsToAFarTarget() {
		ServerPlayer p = game.player();
		// Twelve blocks away; one tick after targeting it has speed and strength, and it comes
		// within 2.5 blocks inside 130 ticks.
		Mob worm = summon("burst_worm", 12, 0);
		worm.setTarget(p);
		game.tick(1);
		assertTrue(worm.hasEffect(MobEffects.SPEED) && worm.hasEffect(MobEffects.STRENGTH));
		assertTrue(tickUntil(130, () -> worm.distanceTo(p) < 2.5), "it pops up next to the player");
	}
	@Test
	void aMaulerSpitsWebOrHooksATargetInSight() {
		ServerPlayer p = game.player();
		Mob mauler = summon("mauler", 6, 0);
		// AI is off, yet the mauler still casts; the test takes either a web spit or hook damage.
		mauler.setNoAi(true);
		mauler.setTarget(p);
		BlockPos at = p.blockPosition();
		assertTrue(tickUntil(200, () -> p.hasEffect(MobEffects.SLOWNESS) || p.getHealth() < p.getMaxHealth()), "web spit or hook shot");
		// The web gives slowness amplifier 3 and a cobweb at the player's old or current feet.
		if (p.hasEffect(MobEffects.SLOWNESS)) {
			assertEquals(3, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
			assertTrue(level.getBlockState(at).is(Blocks.COBWEB) || level.getBlockState(p.blockPosition()).is(Blocks.COBWEB));
		}
		// Cobwebs are cleared at both spots.
		level.setBlock(at, Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(p.blockPosition(), Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void aMeetleChargesItsTargetWithItsMove() {
		ServerPlayer p = game.player();
		Mob meetle = summon("meetle", 7, 0);
		meetle.setTarget(p);
		// At least 5 damage from the charge within 120 ticks.
		assertTrue(tickUntil(120, () -> p.getHealth() <= p.getMaxHealth() - 5), "the charge lands its 9 damage");
	}

	/**
	 * Fills a size×size square of water from y 56 to 63, eight blocks deep; pool(10, 10, 20)
	 * covers x and z 10 to 29.
	 */
	static void pool(int x0, int z0, int size) {
		for (int x = x0; x < x0 + size; x++)
			for (int z = z0; z < z0 + size; z++)
				for (int y = 56; y <= 63; y++)
					level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 3);
	}

	@Test
	void aGorewakeLaysItsSegmentsAndTakesThemWithIt() {
		pool(10, 10, 20);
		// Under water in the middle of the pool.
		Mob wake = (Mob) game.summon("macabre:gorewake", new Vec3(20, 59, 20));
		game.tick(3);
		List<Entity> segs = level.getEntitiesOfClass(Entity.class, wake.getBoundingBox().inflate(30), e -> e instanceof com.gallatix.macabrefix.entity.turbo.GorewakeSegmentEntity);
		// Exactly seven segments; a hit on segment 3 lowers the head's health.
		assertEquals(7, segs.size());
		float hp = wake.getHealth();
		game.player().invulnerableTime = 0;
		game.attack(segs.get(3));
		assertTrue(wake.getHealth() < hp, "a hit segment passes the damage to the head");
		// Discarding the head removes every segment within 2 ticks.
		wake.discard();
		game.tick(2);
		assertTrue(segs.stream().allMatch(Entity::isRemoved), "orphaned segments go");
	}

	@Test
	void aJellyStingsWhatTouchesIt() {
		pool(-30, -30, 8);
		// Inside the pool square at y 56, with the jelly spawned 0.3 above the player so they
		// touch.
		game.teleport(-26.5, 56, -26.5);
		ServerPlayer p = game.player();
		game.summon("macabre:jelly", p.position().add(0, 0.3, 0));
		assertTrue(tickUntil(5, () -> p.hasEffect(MobEffects.POISON)), "stung");
		// Exactly 2 damage along with the poison.
		assertEquals(p.getMaxHealth() - 2, p.getHealth(), 0.01);
	}

	@Test
	void aShallowLurkerSlowsBlindsAndDragsWhatTouchesIt() {
		ServerPlayer p = game.player();
		// 0.3 blocks away, close enough to touch: slowness amplifier 5, blindness and nausea
		// within 25 ticks.
		Mob lurker = summon("shallowlurker", 0.3, 0);
		assertTrue(tickUntil(25, () -> p.hasEffect(MobEffects.SLOWNESS)));
		assertEquals(5, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertTrue(p.hasEffect(MobEffects.BLINDNESS) && p.hasEffect(MobEffects.NAUSEA));
		// Its horizontal speed stays at zero.
		assertEquals(0, lurker.getDeltaMovement().horizontalDistance(), 1e-9, "never moves sideways");
	}

	@Test
	void tantrumShowsItsBarAndAttacksASurvivalPlayer() {
		ServerPlayer p = game.player();
		Mob tantrum = summon("tantrum", 5, 0);
		game.tick(2);
		// A red boss bar is visible to the player.
		assertTrue(net.minecraft.server.level.ServerBossEvent.visibleTo(p).stream().anyMatch(b -> b.getColor() == net.minecraft.world.BossEvent.BossBarColor.RED));
		tantrum.setTarget(p);
		p.getAbilities().invulnerable = false;
		assertTrue(tickUntil(300, () -> p.getHealth() < p.getMaxHealth() || p.hasEffect(MobEffects.SLOWNESS)), "one of its attacks lands");
	}

	@Test
	void aDormantTeethcrawlerWakesUnderASurvivalPlayer() {
		ServerPlayer p = game.player();
		// Spawned at the player's feet; within 5 ticks it deals 6 damage, gives slowness amplifier
		// 2 and targets the player.
		Mob crawler = summon("teethcrawler", 0, 0);
		assertTrue(tickUntil(5, () -> p.hasEffect(MobEffects.SLOWNESS)), "woken");
		assertEquals(2, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(p.getMaxHealth() - 6, p.getHealth(), 0.01);
		assertSame(p, crawler.getTarget());
		// At 1 health a sword hit would kill it; instead it stays alive at half its max health.
		crawler.setHealth(1);
		p.invulnerableTime = 0;
		game.give("minecraft:netherite_sword", 1);
		game.attack(crawler);
		assertTrue(crawler.isAlive(), "a killing blow sends it back dormant");
		assertEquals(crawler.getMaxHealth() / 2, crawler.getHealth(), 0.01);
	}

	@Test
	void aWatcherLookedAtChargesTheLooker() {
		ServerPlayer p = game.player();
		Mob watcher = summon("watcher", 0, 10);
		watcher.setTarget(p);
		// The watcher is 10 blocks along +Z, and yaw 0 and pitch 0 face it directly, so the player
		// is looking at it.
		p.setYRot(0);
		p.setXRot(0);
		assertTrue(tickUntil(120, () -> p.getHealth() < p.getMaxHealth()), "the charge lands");
		assertTrue(p.hasEffect(MacabreEffects.CORRODED));
	}

	@Test
	void theMoveEngineRunsALeukocytesPulseAndCoolsItDown() {
		ServerPlayer p = game.player();
		Mob leuko = summon("leukocyte", 8, 0);
		Mob hurt = summon("pepsin", 8, 4);
		hurt.setNoAi(true);
		// Health set to 4; the pulse's heal must bring it to 7 or more within 2 ticks.
		hurt.setHealth(4);
		leuko.setTarget(p);
		game.tick(2);
		assertTrue(hurt.hasEffect(MobEffects.SPEED), "the pulse hastes macabre mobs");
		assertTrue(hurt.getHealth() >= 7);
		// The cooldown kept in persistent data must lie between 201 and 320.
		int cd = leuko.getPersistentData().getIntOr("mm_cd", 0);
		assertTrue(cd > 200 && cd <= 320, "cooldown " + cd);
	}

	@Test
	void aBloatLobsAShotThatLeavesAPoisonCloud() {
		ServerPlayer p = game.player();
		Mob bloat = summon("bloat", 7, 0);
		bloat.setTarget(p);
		assertTrue(tickUntil(80, () -> p.hasEffect(MobEffects.POISON)), "the shot's cloud poisons");
		assertTrue(bloat.isAlive(), "no detonation at range");
	}
	@Test
	void aTurboMobsLandedHitCarriesItsSpecEffectAndASkineyeBurstsIntoSmallEyes() {
		ServerPlayer p = game.player();
		Mob numblip = summon("numblip", 1.2, 0);
		numblip.setTarget(p);
		// The numblip's landed hit gives rigor.
		assertTrue(tickUntil(200, () -> p.hasEffect(MacabreEffects.RIGOR)), "the numblip's rigor");
		Mob skineye = summon("skineye", -6, -6);
		// A killed skineye leaves between 3 and 6 small eyes within 4 blocks.
		game.command("/kill @e[type=macabre:skineye]");
		int eyes = level.getEntitiesOfClass(Entity.class, skineye.getBoundingBox().inflate(4), e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals("smalleye")).size();
		assertTrue(eyes >= 3 && eyes <= 6, "small eyes: " + eyes);
	}
	@Test
	void aDuplicateUnfedForSevenDaysTurnsOnItsOwner() {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		ServerLevel pit = game.level();
		game.give("macabre:crude_duplicate", 1);
		// The duplicate is placed and never fed.
		game.useOn(new BlockPos(0, 63, 4));
		Mob body = (Mob) pit.getEntitiesOfClass(com.gallatix.macabrefix.entity.FleshDuplicateEntity.class, new AABB(-10, 50, -10, 10, 80, 10), e -> true).get(0);
		// 168000 ticks is 7 days of 24000 ticks each.
		game.command("/time add 168000");
		// Within 41 ticks the duplicate turns, its registry entry is dropped and the owner gets
		// the message.
		assertTrue(tickUntil(41, () -> ((com.gallatix.macabrefix.entity.FleshDuplicateEntity) body).turned()), "turned");
		assertNull(MacabreFleshDuplicate.registry(pit).get(body.getUUID()), "its entry is dropped");
		assertTrue(game.player().receivedMessages.stream().anyMatch(m -> m.getString().contains("rotted past saving")));
		assertTrue(tickUntil(20, () -> body.getTarget() == game.player()), "it hunts its owner");
		// Interacting with a turned duplicate no longer shows the days-fed overlay.
		game.interact(body);
		assertFalse(lastOverlay().contains("of 7 days"), "a turned one passes");
	}
}
