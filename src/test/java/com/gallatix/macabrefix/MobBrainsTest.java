/*
 * Integration tests that start one shared game, spawn the mod's mobs by path near the survival
 * player, tick the server and check targets, positions, health, blocks, recorded sounds and drops.
 * Before each test the player is revived if dead, moved to the origin, unsneaked, cleared of
 * effects, motion and hurt cooldown, and healed, and every mob in a wide box is discarded. The
 * level is shared, so tests discard what they spawn and put back ground they carve, and some move
 * the player far from the origin so carved terrain stays apart. Random behaviours are polled in
 * bounded loops that pin positions and refill health each tick until the effect shows.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's mob brains near a survival player: blind hunters, watchers, specials, hounds, germs, the maw's shriek, sounds and loot. */
class MobBrainsTest {
	/**
	 * Set once in start and shared by every test, so world changes carry from one test to the
	 * next.
	 */
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@BeforeEach
	void survivalAtHome() {
		// Reviving first matters because teleport, game mode and health below would act on a dead
		// player otherwise.
		if (!game.player().isAlive())
			game.respawn();
		game.teleport(0, 64, 0);
		game.setSneaking(false);
		game.player().setGameMode(GameType.SURVIVAL);
		game.player().removeAllEffects();
		game.player().setHealth(game.player().getMaxHealth());
		game.player().setDeltaMovement(Vec3.ZERO);
		game.player().invulnerableTime = 0; // no hurt cooldown left from an earlier test
		// The box spans x and z from -500 to 500 and the whole build height, which covers every
		// mob spawn point these tests use.
		level.getEntitiesOfClass(Mob.class, new AABB(-500, 0, -500, 500, 320, 500)).forEach(Entity::discard); // nor its mobs (a pepsin's young outlive it)
	}

	/** The player walks on the spot: moving, but kept where the test put it. */
	static void walkInPlace(int ticks) {
		// Each tick the player is put back at the origin and then given 0.3 of x velocity, so
		// checks that look for a moving player see motion while distances to spawned mobs stay
		// fixed.
		for (int i = 0; i < ticks; i++) {
			game.teleport(0, 64, 0);
			game.player().setDeltaMovement(0.3, 0, 0);
			game.tick(1);
		}
	}

	/**
	 * AI is switched off here; tests that need the mob's own goals switch it back on, and those
	 * that leave it off check behaviour that still happens with the flag set.
	 */
	static Mob spawn(String path, BlockPos pos) {
		Mob m = StandIns.spawn(path, level, pos, EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	@Test
	void blindHuntersCannotTakeASneakingOrStillPlayerAsTarget() {
		ServerPlayer p = game.player();
		Mob bat = spawn("gorebat", new BlockPos(4, 64, 0));
		game.setSneaking(true);
		p.setDeltaMovement(0.3, 0, 0);
		bat.setTarget(p);
		assertNull(bat.getTarget(), "sneaking");
		game.setSneaking(false);
		p.setDeltaMovement(0, 0, 0);
		bat.setTarget(p);
		assertNull(bat.getTarget(), "standing still");
		p.setDeltaMovement(0.3, 0, 0);
		bat.setTarget(p);
		assertSame(p, bat.getTarget(), "moving");
		// The crawler is the control case: the same sneaking player is accepted, so the refusal
		// belongs to the blind hunter alone.
		Mob crawler = spawn("crawler", new BlockPos(4, 64, 3));
		game.setSneaking(true);
		crawler.setTarget(p);
		assertSame(p, crawler.getTarget(), "other mobs see");
		bat.discard();
		crawler.discard();
	}

	@Test
	void aMonolithTurnsToWatchTheNearestPlayer() {
		Mob monolith = spawn("monolith", new BlockPos(0, 64, -10));
		monolith.setNoAi(false);
		monolith.setYRot(90);
		game.tick(2);
		// Minecraft yaw 0 faces +z, so atan2(dz, dx) minus 90 converts the math angle; with the
		// monolith near x 0 and z -10, dz is 10 and dx about 0, atan2 gives 90 and the expected
		// yaw is 0, pointing south at the player.
		double yaw = Math.toDegrees(Math.atan2(-monolith.getZ(), -monolith.getX())) - 90; // toward the player at 0 0
		assertEquals(0, net.minecraft.util.Mth.wrapDegrees(monolith.getYRot() - yaw), 0.5, "faces the player");
		monolith.discard();
	}

	@Test
	void aScalperNextToItsTargetSpinsAndLaunchesIt() {
		ServerPlayer p = game.player();
		Mob scalper = spawn("scalper", new BlockPos(2, 64, 0));
		scalper.setNoAi(false);
		scalper.setTarget(p);
		boolean hit = false;
		// The loop stops at the first tick the player shows blindness, which serves as the sign
		// that a spin landed.
		for (int i = 0; i < 4000 && !hit; i++) { // 20 or more offers: all taken by its ability one run in a million
			game.teleport(0, 64, 0); // both hold their ground: the spin is under test, not the chase
			scalper.teleportTo(2.5, 64, 0.5);
			p.setHealth(p.getMaxHealth()); // its claws and ability would kill the player before the spin comes
			game.tick(1);
			// The target is set again after each tick so a tick that clears it cannot end the
			// remaining chances.
			scalper.setTarget(p);
			hit = p.hasEffect(MobEffects.BLINDNESS);
		}
		assertTrue(hit, "no spin in 4000 ticks (cooldowns 100-200, half the chances go to its ability)");
		// After the spin the effect levels are fixed: slowness 3, weakness 1, mining fatigue 2
		// (zero-based amplifiers).
		assertEquals(3, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(1, p.getEffect(MobEffects.WEAKNESS).getAmplifier());
		assertEquals(2, p.getEffect(MobEffects.MINING_FATIGUE).getAmplifier());
		scalper.discard();
	}

	@Test
	void aLimbsplitterChargesThroughBlocksAndLaunchesWhatItHits() {
		ServerPlayer p = game.player();
		game.teleport(-30, 64, 30);
		// The splitter stands 3 blocks south of the player with the stone wall placed between them
		// at z 28.
		Mob splitter = spawn("limbsplitter", new BlockPos(-30, 64, 27)); // 2.5 away: too close for its leap, so it charges
		splitter.setTarget(p);
		BlockPos wall = new BlockPos(-30, 64, 28);
		level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
		String anim = "";
		// The loop ends on the first tick the player loses health, so the assertion below sees
		// exactly one impact; the animation is sampled every tick because it may already have
		// changed by the end.
		for (int i = 0; i < 20 && p.getHealth() == p.getMaxHealth(); i++) {
			game.tick(1);
			String a = StandIns.animation(splitter);
			if (a != null && a.startsWith("charge"))
				anim = a;
		}
		assertEquals(p.getMaxHealth() - 7, p.getHealth(), 1e-3, "the impact");
		assertTrue(anim.startsWith("charge"), "played its charge");
		assertTrue(level.getBlockState(wall).isAir(), "smashed through the block in its way");
		assertFalse(level.getBlockState(new BlockPos(-30, 63, 27)).isAir(), "not through the ground it runs on");
		game.tick(2);
		// Z above 30 means the player was pushed further from the splitter at z 27, not pulled
		// toward it.
		assertTrue(p.getY() > 64.2 && p.getZ() > 30, "launched up and away: " + p.position());
		splitter.discard();
	}

	@Test
	void aHandtreeLiftsTheNearestPlayerHighAndThrowsIt() {
		ServerPlayer p = game.player();
		game.teleport(-30, 64, -30);
		Mob tree = spawn("handtree", new BlockPos(-31, 64, -30)); // within 2: too close for its finger spikes, so it grabs
		double top = p.getY();
		// Stops at the first health loss and records the highest y reached before it, so the lift
		// is measured before the throw lands.
		for (int i = 0; i < 40 && p.getHealth() == p.getMaxHealth(); i++) {
			game.tick(1);
			top = Math.max(top, p.getY());
		}
		float lost = p.getMaxHealth() - p.getHealth();
		assertTrue(lost >= 12 && lost <= 18, "thrown for 12-18: " + lost);
		assertTrue(top > 64 + 9, "lifted high first: " + top);
		// Clearing the fall distance keeps the height reached from turning into fall damage on
		// later ticks.
		p.fallDistance = 0;
		tree.discard();
	}

	@Test
	void aBrainhemothTurnsFiveDegreesATickCarvesATrenchAndSwipesAClosePlayer() {
		ServerPlayer p = game.player();
		game.teleport(30.5, 64, -25.5);
		// Spawned 4 blocks north of the player, so the turn toward the player runs from yaw 90
		// down toward 0.
		Mob hemoth = spawn("brainhemoth", new BlockPos(30, 64, -30)); // 4 blocks north of the player
		hemoth.setYRot(90); // facing west: the player lies 90 degrees to its left
		game.tick(1);
		// Two single ticks give 90 to 85 to 80, which shows the turn is capped at 5 degrees rather
		// than snapping to the target yaw.
		assertEquals(85, hemoth.getYRot(), 1e-3, "turns at most 5 degrees a tick");
		game.tick(1);
		assertEquals(80, hemoth.getYRot(), 1e-3);
		assertTrue(level.getBlockState(new BlockPos(30, 63, -30)).isAir(), "a trench below it");
		// Exactly 9 lost after two ticks means one swipe, not one per tick.
		assertEquals(p.getMaxHealth() - 9, p.getHealth(), 1e-3, "one swipe of 9 within 5 blocks");
		hemoth.discard();
		// Refills the 3 by 3 floor under the spawn point so the trench does not stay for later
		// tests.
		for (BlockPos at : BlockPos.betweenClosed(29, 63, -31, 31, 63, -29))
			level.setBlock(at, Blocks.STONE.defaultBlockState(), 3);
	}

	@Test
	void aWitnessClosesOnABalloonEyeAndHoldsItsStandoff() {
		game.teleport(-50, 64, 50);
		// The eye floats 20 blocks north of the witness at the same height, with gravity off so
		// its position stays put.
		Mob eye = spawn("baloon_eye", new BlockPos(-50, 70, 70));
		eye.setNoGravity(true);
		Mob witness = spawn("witness", new BlockPos(-50, 70, 50));
		double closest = 99;
		// Tracks the closest approach over 100 ticks; the later checks need both that it arrived
		// within 10 and that it never came within 3.
		for (int i = 0; i < 100; i++) {
			game.tick(1);
			closest = Math.min(closest, witness.distanceTo(eye));
		}
		Vec3 held = witness.position();
		game.tick(20);
		assertTrue(witness.distanceTo(eye) < 10, "it came to the eye: " + witness.distanceTo(eye));
		assertTrue(closest > 3, "but stopped well short of it: " + closest);
		// Twenty more ticks may move it at most 0.2, which shows the standoff is held, not passed
		// through.
		assertEquals(0, witness.position().distanceTo(held), 0.2, "and holds there");
		eye.discard();
		witness.discard();
	}

	@Test
	void cracksFlockToTheirPackAlpha() {
		// The first crack spawned is the one the assertions treat as the alpha; the stray starts 6
		// blocks away with AI off.
		Mob alpha = spawn("crack", new BlockPos(-40, 64, -10));
		Mob stray = spawn("crack", new BlockPos(-40, 64, -4));
		for (int i = 0; i < 6; i++)
			game.tick(1);
		assertTrue(stray.getMoveControl().hasWanted(), "heads for the alpha");
		// The stray's move target matches the alpha's z, so it is steering to the alpha itself
		// rather than wandering.
		assertEquals(alpha.getZ(), stray.getMoveControl().getWantedZ(), 0.01);
		assertFalse(alpha.getMoveControl().hasWanted(), "the alpha leads");
		alpha.discard();
		stray.discard();
	}

	@Test
	void aSkinmawWalksToAMovingPlayerAndTargetsItClose() {
		ServerPlayer p = game.player();
		Mob skinmaw = spawn("skinmaw", new BlockPos(4, 64, 0));
		skinmaw.setNoAi(false);
		// Clears the level's recorded sound list so only sounds from this test's ticks are
		// checked.
		level.sounds.clear();
		walkInPlace(7);
		assertSame(p, skinmaw.getTarget(), "within 5 blocks of a moving player");
		assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == net.minecraft.sounds.SoundEvents.WARDEN_SONIC_CHARGE), "the sonic charge");
		skinmaw.discard();
	}

	@Test
	void aTrainedGorehoundFightsWhatItsOwnerHits() {
		ServerPlayer p = game.player();
		Mob hound = spawn("gorehound", new BlockPos(3, 64, 3));
		hound.setNoAi(false);
		// Ownership is read from a persistent-data string holding the owner's UUID, so writing it
		// is enough to train the hound here.
		hound.getPersistentData().putString("gh_owner", p.getUUID().toString());
		Mob zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(-3, 64, 0), EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		// The player's own hit on the zombie is what the hound reacts to; two ticks later it must
		// have taken the zombie as target.
		game.attack(zombie);
		game.tick(2);
		assertSame(zombie, hound.getTarget());
		// A target forced onto the owner must be gone after one tick.
		hound.setTarget(p);
		game.tick(1);
		assertNotSame(p, hound.getTarget(), "never its owner");
		hound.discard();
		zombie.discard();
	}

	@Test
	void untrainedGorehoundsKeepAPackAroundTheirAlpha() {
		// The alpha keeps AI off and stays in place, 10 blocks from the straggler, whose pack goal
		// must steer it there within 6 ticks.
		Mob alpha = spawn("gorehound", new BlockPos(30, 64, 30));
		Mob straggler = spawn("gorehound", new BlockPos(30, 64, 40));
		straggler.setNoAi(false);
		for (int i = 0; i < 6; i++)
			game.tick(1);
		assertTrue(straggler.getMoveControl().hasWanted(), "heads for the alpha");
		assertEquals(alpha.getZ(), straggler.getMoveControl().getWantedZ(), 0.01);
		alpha.discard();
		straggler.discard();
	}

	@Test
	void aSittingGorehoundHoldsItsPlaceAndAPatrollingOneGuardsItsPost() {
		ServerPlayer p = game.player();
		Mob hound = spawn("gorehound", new BlockPos(-6, 64, 3));
		hound.setNoAi(false);
		hound.getPersistentData().putString("gh_owner", p.getUUID().toString()); // tamed (WormsAndHoundsTest tames one with eyes)
		// One plain interaction puts it into mode 1, sitting, as stored in persistent data.
		game.interact(hound);
		assertEquals(1, hound.getPersistentData().getIntOr("gh_mode", -1), "sitting");
		Mob zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(-14, 64, 3), EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		game.attack(zombie);
		Vec3 post = hound.position();
		walkInPlace(40);
		assertNull(hound.getTarget(), "it neither joins its owner's fight nor turns on anyone");
		assertEquals(0, hound.position().distanceTo(post), 1, "it holds its place (a stroll's first step at most)");
		hound.setNoAi(true); // from here only its training moves it: no lunge at its owner between scans
		// A sneaking interaction switches it from sitting to patrolling; the block it stands on at
		// that moment becomes the post.
		game.setSneaking(true);
		game.interact(hound);
		game.setSneaking(false);
		BlockPos anchor = hound.blockPosition();
		zombie.discard();
		Mob stranger = EntityType.ZOMBIE.spawn(level, new BlockPos(-6, 64, 14), EntitySpawnReason.COMMAND); // one its owner never fought
		stranger.setNoAi(true);
		game.tick(5);
		assertSame(stranger, hound.getTarget(), "a patrolling hound takes on an enemy near its post");
		stranger.discard();
		hound.setTarget(null);
		// Moved 40 blocks east of the post, past the 32-block leash, with its target cleared so
		// only the return can set a move target.
		hound.teleportTo(anchor.getX() + 40.5, 64, anchor.getZ() + 0.5);
		game.tick(5);
		assertTrue(hound.getMoveControl().hasWanted(), "strayed more than 32 blocks: back to its post");
		// The wanted point is the centre of the post block, hence the 0.5 added to the block
		// coordinates.
		assertEquals(anchor.getX() + 0.5, hound.getMoveControl().getWantedX(), 1e-6);
		assertEquals(anchor.getZ() + 0.5, hound.getMoveControl().getWantedZ(), 1e-6);
		hound.discard();
	}

	@Test
	void aMortemGermPopsWhenAPlayerTouchesIt() {
		ServerPlayer p = game.player();
		// Spawned in the player's own block and snapped to its centre so the two overlap on the
		// first tick.
		Mob germ = spawn("mortemgerm", new BlockPos(0, 64, 0));
		germ.snapTo(0.5, 64, 0.5);
		germ.setNoAi(false);
		float hp = p.getHealth();
		game.tick(2);
		assertTrue(germ.isRemoved(), "burst");
		assertTrue(p.getHealth() < hp, "the blast hurts");
		// two same-size germs that touch become one denser germ
		var a = (com.gallatix.macabrefix.entity.GermEntity) spawn("mortemgerm", new BlockPos(20, 64, 20));
		// Both germs share one block, so they touch at once; they start at the same merge size,
		// which the merge needs.
		var b = (com.gallatix.macabrefix.entity.GermEntity) spawn("mortemgerm", new BlockPos(20, 64, 20));
		a.setNoAi(false);
		b.setNoAi(false);
		// The survivor's merge size must be one more than the start, and the != check shows
		// exactly one of the two was removed.
		int size = a.getMergeSize();
		game.tick(2);
		assertTrue(a.isRemoved() != b.isRemoved(), "one absorbs the other");
		assertEquals(size + 1, (a.isRemoved() ? b : a).getMergeSize());
		(a.isRemoved() ? b : a).discard();
	}

	@Test
	void theShriekingMawShrieksAtAMovingPlayerAndAlertsTheMobsAround() {
		ServerPlayer p = game.player();
		Mob maw = spawn("shrieking_maw", new BlockPos(10, 64, 0));
		maw.setNoAi(false);
		// The zombie stands near the maw with AI off, so any target it gains comes from the maw's
		// alert.
		Mob zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(14, 64, 6), EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		level.sounds.clear();
		walkInPlace(41);
		assertSame(p, zombie.getTarget());
		// The alert is stored as a game time in the zombie's persistent data and must still lie in
		// the future right after the shriek.
		assertTrue(zombie.getPersistentData().getLongOr(MacabreMaw.ALERT_KEY, 0) > level.getGameTime());
		var shriek = BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("fixmacabre", "shriekhorn"));
		assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == shriek), "the shriek");
		assertTrue(maw.getEntityData().get(com.gallatix.macabrefix.entity.MacabreAnimMonster.ANIMATION).startsWith("shriek"));
		maw.discard();
		zombie.discard();
	}

	@Test
	void mobsWithTheirOwnVoiceCallNowAndThen() {
		Mob crawler = spawn("crawler", new BlockPos(-6, 64, -6));
		var voice = BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("fixmacabre", "crawler"));
		assertNotNull(voice);
		level.sounds.clear();
		boolean heard = false;
		// Up to 40 batches of 100 ticks, 4000 in all, checking after each batch, which gives an
		// average rate of one call per 360 ticks many chances.
		for (int i = 0; i < 40 && !heard; i++) {
			game.tick(100);
			heard = level.sounds.stream().anyMatch(s -> s.sound() == voice);
		}
		assertTrue(heard, "one call in 360 ticks on average");
		crawler.discard();
	}

	@Test
	void aMobWithItsOwnVoiceHasItsBorrowedAmbientSoundsMuted() {
		Mob crawler = spawn("crawler", new BlockPos(-6, 64, 6));
		Mob pepsin = spawn("pepsin", new BlockPos(-8, 64, 6)); // no voice of its own
		level.sounds.clear();
		for (Mob m : List.of(crawler, pepsin))
			for (var s : List.of(SoundEvents.ZOMBIE_AMBIENT, SoundEvents.RAVAGER_ROAR, SoundEvents.ZOMBIE_HURT))
				level.playSound(null, m, s, SoundSource.HOSTILE, 1, 1); // sounds bound to the mob (PlayLevelSoundEvent.AtEntity)
		// Of the crawler's three sounds only the hurt sound stays, while the voiceless pepsin
		// keeps all three in order: ambient and roar are muted for a voiced mob, hurt sounds are
		// not.
		assertEquals(List.of(SoundEvents.ZOMBIE_HURT, SoundEvents.ZOMBIE_AMBIENT, SoundEvents.RAVAGER_ROAR, SoundEvents.ZOMBIE_HURT),
				level.sounds.stream().map(s -> s.sound()).toList());
		crawler.discard();
		pepsin.discard();
	}

	@Test
	void aSmallMobDiesIntoSmallMobLoot() {
		BlockPos at = new BlockPos(-12, 64, 12);
		// Clears earlier items in the area so only drops from these deaths are counted.
		level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6)).forEach(Entity::discard);
		// Four pepsins die in the same block from player-credited damage, so at least one roll is
		// very likely to drop something.
		for (int i = 0; i < 4; i++) // one small death may roll no drop at all
			spawn("pepsin", at).hurtServer(level, level.damageSources().playerAttack(game.player()), Float.MAX_VALUE);
		var small = java.util.Set.of("flesh", "skin_tissue", "raw_blood_clot");
		// Only item paths are compared, so the namespace of each drop is not checked.
		var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6)).stream().map(e -> BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath()).toList();
		assertFalse(drops.isEmpty(), "the small loot dropped at death");
		assertTrue(small.containsAll(drops), drops.toString());
		level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6)).forEach(Entity::discard);
	}

	@Test
	void aMobsPlaceholderSoundBecomesItsVoiceLineAndItsDeathLineWhenDying() {
		// the shipped voice map (data/fixmacabre/audio/voice_map.json) maps the crawler's macabre:bloop
		Mob crawler = spawn("crawler", new BlockPos(-8, 64, 8));
		var bloop = BuiltInRegistries.SOUND_EVENT.getValue(StandIns.id("bloop"));
		java.util.function.Function<String, Object> sound = id -> BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.Identifier.parse(id));
		level.sounds.clear();
		// At the crawler's spot the placeholder becomes its voice line; at 40 64 40, far from any
		// mob, it stays the placeholder; after its death it becomes the scream.
		level.playSound(null, crawler.getX(), crawler.getY(), crawler.getZ(), bloop, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);
		level.playSound(null, 40, 64, 40, bloop, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);
		crawler.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		level.playSound(null, crawler.getX(), crawler.getY(), crawler.getZ(), bloop, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);
		// Filtering to the hostile source keeps the three played sounds and leaves out sounds from
		// other sources.
		assertEquals(List.of(sound.apply("fixmacabre:crawler"), bloop, sound.apply("fixmacabre:scream")), level.sounds.stream().filter(s -> s.source() == net.minecraft.sounds.SoundSource.HOSTILE).map(s -> s.sound()).toList());
	}

	@Test
	void aSneakingHubrisUseCastsABeamThatClearsBlocksAndWeakMobsAhead() {
		ServerPlayer p = game.player();
		// Yaw 0 and pitch 0 aim the beam level toward +z, where the crawler at z 410 and the
		// pillar at z 415 stand, while the stone at z 380 lies behind.
		game.teleport(0, 64, 400); // away from the other tests: the beam carves the ground
		p.setYRot(0);
		p.setXRot(0);
		Mob weak = spawn("crawler", new BlockPos(0, 64, 410));
		weak.setHealth(20);
		BlockPos pillar = new BlockPos(2, 66, 415);
		level.setBlock(pillar, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		BlockPos behind = new BlockPos(0, 64, 380);
		level.setBlock(behind, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		ItemStack hubris = game.give("macabre:hubris", 1);
		game.setSneaking(true);
		game.use();
		game.setSneaking(false);
		// The player is put back after the use so the beam runs from the spot the assertions
		// expect.
		game.teleport(0, 64, 400);
		game.tick(10);
		assertTrue(weak.isRemoved(), "25 health or less is wiped out");
		assertTrue(level.getBlockState(pillar).isAir(), "blocks in the beam are gone");
		assertFalse(level.getBlockState(behind).isAir(), "nothing behind the caster");
		// One cast costs exactly 10 durability and also starts the item's cooldown.
		assertEquals(10, hubris.getDamageValue(), "the beam costs 10 durability");
		assertTrue(p.getCooldowns().isOnCooldown(hubris));
		game.tick(60);
		p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void theHubrisBeamKillsAnotherPlayerRatherThanRemovingHim() {
		ServerPlayer p = game.player();
		game.teleport(0, 64, 600);
		p.setYRot(0);
		p.setXRot(0);
		// A second server player with a UUID built from its name, placed 10 blocks straight ahead
		// of the caster.
		ServerPlayer other = new ServerPlayer(game.server(), level, new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes("Other".getBytes()), "Other"));
		other.snapTo(0.5, 64, 610.5, 0, 0);
		level.addFreshEntity(other);
		ItemStack hubris = game.give("macabre:hubris", 1);
		// An earlier beam test may leave the item on cooldown, which would block this use.
		p.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(hubris.getItem()));
		game.setSneaking(true);
		game.use();
		game.setSneaking(false);
		game.tick(5);
		// The other player stays in the world but is dead or dying, so players take damage where
		// weak mobs are removed outright.
		assertFalse(other.isRemoved(), "a player at 20 health is not wiped out");
		assertTrue(other.isDeadOrDying(), "the 25 magic damage kills him");
		other.discard();
		game.tick(60);
		p.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(hubris.getItem()));
		p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void aWedgedGiantBreaksThroughTheWallAhead() {
		Mob giant = spawn("giant", new BlockPos(60, 64, 60));
		giant.setNoAi(false);
		Mob goal = EntityType.ZOMBIE.spawn(level, new BlockPos(60, 64, 75), EntitySpawnReason.COMMAND);
		goal.setNoAi(true);
		// The first block row past the giant's front face along +z: for example, at z 60.5 with a
		// width of 4 it is floor(62.5) plus 1, which is 63.
		int front = (int) Math.floor(giant.getZ() + giant.getBbWidth() * 0.5) + 1;
		// A seven-wide stone wall from x 57 to 63, from the ground to one block above the giant's
		// rounded-up height.
		for (int x = 57; x <= 63; x++)
			for (int y = 64; y <= 64 + (int) Math.ceil(giant.getBbHeight()) + 1; y++)
				level.setBlock(new BlockPos(x, y, front), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		game.teleport(60, 64, 45);
		// Re-targeting and teleporting back each tick keeps the giant pressed against the wall, so
		// it counts as stuck rather than walking off.
		for (int i = 0; i < 20; i++) {
			giant.setTarget(goal);
			giant.teleportTo(60.5, 64, 60.5); // wedged
			game.tick(1);
		}
		assertTrue(level.getBlockState(new BlockPos(60, 65, front)).isAir(), "an opening ahead");
		// X 63 is three blocks from the centre column 60, so stone left there shows the opening is
		// narrow rather than the whole wall.
		assertFalse(level.getBlockState(new BlockPos(63, 65, front)).isAir(), "three wide, not the whole wall");
		giant.discard();
		goal.discard();
	}

	@Test
	void aMarrowCirclesAboveThenDivesOnTheNearestSurvivalPlayer() {
		ServerPlayer p = game.player();
		// The marrow starts 10 blocks above and 10 south of the player.
		Mob marrow = spawn("marrow", new BlockPos(0, 74, 10));
		marrow.setNoAi(false);
		boolean struck = false;
		String anim = "";
		for (int i = 0; i < 300 && !struck; i++) {
			game.teleport(0, 64, 0);
			p.setHealth(p.getMaxHealth());
			game.tick(1);
			// Health is refilled before each tick, so a drop of at least 10 within one tick marks
			// a single strike, with 1e-3 left for rounding.
			struck = p.getHealth() <= p.getMaxHealth() - 10 + 1e-3;
			String a = StandIns.animation(marrow);
			if (a != null && a.startsWith("dive"))
				anim = a;
		}
		assertTrue(struck, "a 10 damage strike");
		assertTrue(anim.startsWith("dive"), "played its dive");
		marrow.discard();
	}

	@Test
	void aTrunkDigsRocksOutOfTheGroundAndHurlsThemAtItsTarget() {
		Mob trunk = spawn("trunk", new BlockPos(-60, 64, -60));
		trunk.setNoAi(false);
		Mob goal = EntityType.ZOMBIE.spawn(level, new BlockPos(-60, 64, -45), EntitySpawnReason.COMMAND);
		goal.setNoAi(true);
		game.teleport(-60, 64, -30); // beyond the target, so whichever it looks at lies ahead (+z)
		boolean thrown = false;
		for (int i = 0; i < 600 && !thrown; i++) {
			trunk.setTarget(goal);
			trunk.teleportTo(-59.5, 64, -59.5);
			trunk.setYRot(0); // facing the target, +z
			goal.setHealth(goal.getMaxHealth());
			game.tick(1);
			// A block display entity in the box around both mobs is the sign that a rock is in
			// flight.
			thrown = !level.getEntitiesOfClass(net.minecraft.world.entity.Display.BlockDisplay.class, new AABB(-80, 50, -80, -40, 90, -30)).isEmpty();
		}
		assertTrue(thrown, "a rock flies");
		boolean hole = false;
		// Scans the ground ahead of the trunk, y 60 to 63, for any air left where a rock was dug
		// out.
		for (BlockPos at : BlockPos.betweenClosed(-66, 60, -56, -53, 63, -35))
			hole |= level.getBlockState(at).isAir();
		assertTrue(hole, "dug out of the ground ahead");
		trunk.discard();
		goal.discard();
	}
}
