/*
 * Server-only checks of the Dead God fight. Helpers build a god that loads as if his intro had
 * already happened, save and reload him, find the living god, set him on a sturdy motionless bait
 * and count blocks by id. A listener added in start appends each post-damage event to the shared
 * hurts list, which tests clear just before the moves they judge; moves are forced by id through
 * the brain's devForce, then ticks run until he is no longer busy. Many tests give their god a
 * far-apart x so the moves and block changes of one do not reach another; after each test every
 * entity but the player is discarded and the player reset.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.deadgod.DgProjectionEntity;
import com.gallatix.macabrefix.deadgod.ProphetHeadEntity;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Dead God fight on the server: the summoned descent, his brain's loop, stages and tether, moves, death and reload. */
class DeadGodFightTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
		// Each entry reads "entityId type amount", for example "57 magic 4.0", so a test can match
		// a victim by its id prefix.
		NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> hurts.add(e.getEntity().getId() + " " + e.getSource().getMsgId() + " " + e.getNewDamage()));
	}

	/** Damage dealt: "entityId type amount". */
	static final List<String> hurts = new ArrayList<>();

	@AfterEach
	void clear() {
		// Discards every entity but the player and puts the player back in survival at the origin
		// with full health, no effects and no fire.
		for (Entity e : level.getAllEntities())
			if (e != game.player())
				e.discard();
		game.player().setGameMode(GameType.SURVIVAL);
		game.player().removeAllEffects();
		game.player().clearFire();
		game.player().setHealth(game.player().getMaxHealth());
		game.teleport(0.5, 64, 0.5);
	}

	static DeadGodEntity god() {
		// Returns the first living god in the level, or null when there is none.
		for (Entity e : level.getAllEntities())
			if (e instanceof DeadGodEntity g && g.isAlive())
				return g;
		return null;
	}

	/** The god as the game saves him and loads him back (a chunk unloaded and reloaded). */
	static DeadGodEntity reload(DeadGodEntity g) {
		// The god is saved without his type id and the original discarded before the copy is
		// added, so two gods never stand at once; the copy is built with the LOAD spawn reason as
		// the chunk loader does.
		TagValueOutput out = TagValueOutput.createWithoutContext();
		g.saveWithoutId(out);
		g.discard();
		DeadGodEntity back = (DeadGodEntity) g.getType().create(level, EntitySpawnReason.LOAD);
		back.load(TagValueInput.create(out.buildResult()));
		level.addFreshEntity(back);
		return back;
	}

	static DeadGodEntity veteran(double x, double z) {
		return veteran(level, x, z);
	}

	/** A god loaded from a save made after his intro, standing at (x, 64, z). */
	static DeadGodEntity veteran(ServerLevel level, double x, double z) {
		// The god is created, placed, saved to a tag whose Brain compound is replaced by one
		// holding only DgIntroDone, then loaded back from it, so he starts past his intro.
		DeadGodEntity g = (DeadGodEntity) StandIns.type("dead_god").create(level, EntitySpawnReason.LOAD);
		g.snapTo(x, 64, z, 0, 0);
		TagValueOutput out = TagValueOutput.createWithoutContext();
		g.saveWithoutId(out);
		CompoundTag tag = out.buildResult();
		CompoundTag brain = new CompoundTag();
		brain.putBoolean("DgIntroDone", true);
		tag.put("Brain", brain);
		g.load(TagValueInput.create(tag));
		level.addFreshEntity(g);
		// keeps DeadGodController's parallel prophet casts out of the brain's tests
		g.getPersistentData().putInt("deadgod_cd", 1 << 30);
		return g;
	}

	@Test
	void perturbationSummonsTheGodWhoDescendsUnhurtThenFights() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.give("macabre:perturbation", 1);
		game.use();
		assertTrue(p.overlayMessages.stream().anyMatch(c -> c.getString().contains("The sky rots")));
		game.tick(1);
		DeadGodEntity g = god();
		assertNotNull(g);
		// Worked number: the ground under the anchor is at 64, and 64 + 80 = 144.
		assertEquals(144, g.getY(), 0.01, "lifted 80 above the ground under him");
		assertEquals(new BlockPos(0, 64, 14), g.anchor());
		assertTrue(g.flying());
		float h = g.getHealth();
		game.tick(200);
		assertTrue(g.getY() < 144 && g.getY() > 64, "descending: " + g.getY());
		game.attack(g);
		assertEquals(h, g.getHealth(), "hits are cancelled during the intro");
		game.tick(60);
		assertEquals(64, g.getY(), 0.01, "landed on the anchor");
		assertFalse(g.flying());
		// intro() is at least 0 after landing and turns -1 once the fight starts, 60 ticks later.
		assertTrue(g.intro() >= 0);
		game.tick(60);
		assertEquals(-1, g.intro(), "the fight has started");
		game.attack(g);
		assertTrue(g.getHealth() < h, "hits land once the fight starts");
		DeadGodEntity back = reload(g);
		game.tick(5);
		assertEquals(-1, back.intro(), "a reloaded god does not replay his intro");
		assertFalse(back.flying());
		assertEquals(64, back.getY(), 0.01);
	}

	@Test
	void godIgnoresCreativePlayersWalksAtASurvivalOneHopsAWallAndStartsMoves() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.CREATIVE);
		// The god starts 30 blocks from the player along z.
		DeadGodEntity g = veteran(0.5, 30.5);
		game.tick(40);
		assertEquals(30.5, g.getZ(), 0.01, "a creative player is never walked at");
		assertFalse(g.busy(), "nor attacked");
		// a wall 4 high, more than his step
		for (int x = -4; x <= 4; x++)
			for (int y = 64; y < 68; y++)
				level.setBlock(new BlockPos(x, y, 26), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		p.setGameMode(GameType.SURVIVAL);
		// Invulnerable, so his attacks over up to 600 ticks cannot kill the player.
		p.getAbilities().invulnerable = true;
		boolean hopped = false, picked = false;
		for (int i = 0; i < 600 && !picked; i++) {
			boolean was = g.busy();
			game.tick(1);
			hopped |= g.flying() && g.getZ() > 26;
			// a hop starts flying at once; a picked move starts on the ground
			picked = g.busy() && !was && !g.flying();
		}
		assertSame(p, g.getTarget());
		assertTrue(hopped, "blocked by the wall he hops");
		assertTrue(picked, "a picked move starts");
		p.getAbilities().invulnerable = false;
	}

	/** A still, sturdy bait mob at (x, 64, z) that the god is set on. */
	static net.minecraft.world.entity.Mob bait(DeadGodEntity g, double x, double z) {
		// A dg_bait mob without AI, with 5000 max health and full knockback resistance, so it
		// stays put and lives through every move; the god is set on it.
		net.minecraft.world.entity.Mob m = StandIns.spawn("dg_bait", level, BlockPos.containing(x, 64, z), EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		m.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(5000);
		m.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
		m.setHealth(5000);
		g.setTarget(m);
		return m;
	}

	@Test
	void everySignatureMoveRunsToItsEndAndHurtsItsTarget() {
		// BoomerangBlade (19) is left out: its blade flies 3.5 above his feet and strikes only a middle within 2.5 of it,
		// so a target of player height on level ground stays under it
		runMoves(0, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 15, 16, 17, 18, 20}, java.util.Set.of(4, 17));
	}

	@Test
	void everyArsenalMoveRunsToItsEndAndHurtsItsTarget() {
		// The arsenal moves are the 25 ids from 21 to 45.
		int[] ids = new int[25];
		for (int i = 0; i < 25; i++)
			ids[i] = 21 + i;
		runMoves(2000, ids, java.util.Set.of(25, 30, 32, 33, 35, 40));
	}

	/** Forces each move on a fresh god, each at its own spot along x, with a bait 4 away (12 for the ids with a least range). */
	static void runMoves(int x, int[] ids, java.util.Set<Integer> far) {
		// In creative the player is ignored by the god, so he keeps on the bait.
		game.player().setGameMode(GameType.CREATIVE);
		for (int id : ids) {
			// Each move moves 80 along x: the signature run uses x 80 to 1280, the arsenal run x
			// 2080 to 4000; the god is at z 20.5, the bait at 16.5 (4 away) or 8.5 (12 away).
			x += 80;
			game.teleport(x + 0.5, 64, 45.5);
			DeadGodEntity g = veteran(x + 0.5, 20.5);
			net.minecraft.world.entity.Mob m = bait(g, x + 0.5, far.contains(id) ? 8.5 : 16.5);
			game.tick(2);
			hurts.clear();
			level.sounds.clear();
			g.brain.devForce(id);
			assertTrue(g.busy(), "move " + id + " starts");
			int n = 0;
			// Up to 400 ticks for a move to end; the assert below fails a move that still runs.
			while (g.busy() && n < 400) {
				game.tick(1);
				n++;
			}
			assertFalse(g.busy(), "move " + id + " ends");
			// Matching the bait's id followed by a space keeps an id of 12 from matching one of
			// 123.
			assertTrue(hurts.stream().anyMatch(h -> h.startsWith(m.getId() + " ")), "move " + id + " hurts the bait");
			assertTrue(java.util.List.copyOf(level.sounds).stream().anyMatch(s -> String.valueOf(s.sound()).contains("audio/mobs/dead_god/takes/")), "move " + id + " is voiced");
			for (Entity e : level.getAllEntities())
				if (e != game.player())
					e.discard();
		}
	}

	@Test
	void belowAStageTheGodTethersThePlayerWhoseShadowBreaksIt() {
		ServerPlayer p = game.player();
		DeadGodEntity g = veteran(0.5, 10.5);
		// 400 damage takes him below 80 % of his max health, past the stage that queues a tether.
		g.hurtServer(level, level.damageSources().playerAttack(p), 400);
		assertTrue(g.getHealth() < g.getMaxHealth() * 0.8F);
		boolean bound = false;
		int seen = p.overlayMessages.size(); // an earlier test's tether told the same line
		for (int i = 0; i < 200 && !bound; i++) {
			game.tick(1);
			bound = p.overlayMessages.subList(seen, p.overlayMessages.size()).stream().anyMatch(c -> c.getString().equals("\u00A72Your soul is bound to the Dead God. Run, or break his shadow."));
		}
		assertTrue(bound, "the stage queues a tether that binds the player in front of him");
		// The first projection within 20 of the player is taken as his shadow; its dg_owner tag
		// must hold the god's id.
		DgProjectionEntity shadow = level.getEntitiesOfClass(DgProjectionEntity.class, p.getBoundingBox().inflate(20)).get(0);
		double d = shadow.position().subtract(p.position()).horizontalDistance();
		assertTrue(d >= 10 && d <= 14.01, "the shadow stands 10 to 14 from the player: " + d);
		assertEquals(g.getId(), shadow.getPersistentData().getIntOr("dg_owner", 0));
		game.tick(11);
		// out of any hurt cooldown, the player takes the whole share
		p.setInvulnerableTime(0);
		float h = g.getHealth(), ph = p.getHealth();
		g.hurtServer(level, level.damageSources().playerAttack(p), 20);
		float whileBound = h - g.getHealth();
		// Worked number: if the god loses 10 health while the tether holds, the player loses 3.
		assertEquals(whileBound * 0.3F, ph - p.getHealth(), 0.01, "30 % of what he takes is dealt to the bound player");
		game.give("minecraft:iron_sword", 1);
		game.attack(shadow);
		game.tick(1);
		assertTrue(shadow.isRemoved(), "one hit kills the shadow");
		game.tick(11);
		h = g.getHealth();
		ph = p.getHealth();
		g.hurtServer(level, level.damageSources().playerAttack(p), 20);
		float free = h - g.getHealth();
		// A bound hit must do less than half of what a free hit does.
		assertTrue(whileBound > 0 && whileBound < free * 0.5, "bound hits are weakened, free ones are not: " + whileBound + " vs " + free);
		assertEquals(ph, p.getHealth(), 0.01, "the snapped tether mirrors nothing");
		// Move 7 is the cocoon; after it a hit of 20 must do less than a fifth of a free hit.
		g.brain.devForce(7);
		game.tick(11);
		h = g.getHealth();
		g.hurtServer(level, level.damageSources().playerAttack(p), 20);
		assertTrue(h - g.getHealth() < free * 0.2, "cocooned he shrugs off most of a hit: " + (h - g.getHealth()) + " vs " + free);
	}

	@Test
	void wheelOfProphetsChoosesTheHeadFacingTheTargetAndBorrowsItsPower() {
		game.player().setGameMode(GameType.CREATIVE);
		game.teleport(-299.5, 64, 45.5);
		// A sorted set of the chosen prophets gathered over the ten rounds.
		java.util.Set<Integer> prophets = new java.util.TreeSet<>();
		int fires = 0;
		for (int round = 0; round < 10; round++) {
			DeadGodEntity g = veteran(-299.5, 20.5);
			// the bait stands 8 away in a turning direction, so each round another head faces it
			double a = Math.toRadians(round * 36);
			// Worked position: round 1 is 36 degrees, so the bait stands at sin 36 * 8 ≈ 4.70 east
			// and cos 36 * 8 ≈ 6.47 toward smaller z from the god.
			net.minecraft.world.entity.Mob m = bait(g, -299.5 + Math.sin(a) * 8, 20.5 - Math.cos(a) * 8);
			game.tick(2);
			// Move 12 is the wheel: 9 ticks later five heads must stand, one for each prophet from
			// 0 to 4.
			g.brain.devForce(12);
			game.tick(9);
			List<ProphetHeadEntity> heads = level.getEntitiesOfClass(ProphetHeadEntity.class, g.getBoundingBox().inflate(12));
			assertEquals(5, heads.size());
			assertEquals(java.util.Set.of(0, 1, 2, 3, 4), heads.stream().map(ProphetHeadEntity::prophet).collect(java.util.stream.Collectors.toSet()));
			game.tick(36);
			List<ProphetHeadEntity> chosen = heads.stream().filter(ProphetHeadEntity::chosen).toList();
			assertEquals(1, chosen.size());
			Vec3 toHead = chosen.get(0).position().subtract(g.position()), toBait = m.position().subtract(g.position());
			// The angle between the horizontal directions to the chosen head and to the bait, from
			// their dot product divided by both lengths.
			double angle = Math.toDegrees(Math.acos((toHead.x * toBait.x + toHead.z * toBait.z) / toHead.horizontalDistance() / toBait.horizontalDistance()));
			assertTrue(angle <= 37, "the chosen head points at the target: " + angle);
			hurts.clear();
			int before = level.getAllEntities().size();
			// within the 50 ticks before his next move could start
			boolean moved = false;
			for (int i = 0; i < 50; i++) {
				game.tick(1);
				moved |= com.gallatix.macabrefix.prophet.ProphetMoves.busy(g);
			}
			// the borrowed move runs on him, strikes the bait or sends out what will
			boolean fired = moved || hurts.stream().anyMatch(h -> h.startsWith(m.getId() + " ")) || level.getAllEntities().size() > before;
			game.tick(50);
			assertTrue(heads.stream().allMatch(Entity::isRemoved), "the heads go when the wheel ends");
			prophets.add(chosen.get(0).prophet());
			if (fired)
				fires++;
			for (Entity e : level.getAllEntities())
				if (e != game.player())
					e.discard();
		}
		assertEquals(java.util.Set.of(0, 1, 2, 3, 4), prophets, "each prophet is chosen in turn");
		// some older borrowed abilities are short swipes that miss a bait 8 away
		assertTrue(fires >= 2, "the borrowed moves run, strike the target or send out their shots: " + fires + " of 10");
	}

	@Test
	void slainGodEndsHisMoveSnapsTheTetherAndLeavesTheEgg() {
		ServerPlayer p = game.player();
		game.teleport(-599.5, 64, 0.5);
		DeadGodEntity g = veteran(-599.5, 10.5);
		game.tick(2);
		// Move 8 binds the player and makes the shadow; move 12 then starts the wheel, so both are
		// running when he dies.
		g.brain.devForce(8);
		game.tick(46);
		DgProjectionEntity shadow = level.getEntitiesOfClass(DgProjectionEntity.class, p.getBoundingBox().inflate(20)).get(0);
		g.brain.devForce(12);
		game.tick(10);
		List<ProphetHeadEntity> heads = level.getEntitiesOfClass(ProphetHeadEntity.class, g.getBoundingBox().inflate(12));
		assertEquals(5, heads.size());
		BlockPos at = g.blockPosition();
		// creative, the bound player is spared the mirrored share of the killing blow
		p.setGameMode(GameType.CREATIVE);
		g.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(g.isDeadOrDying());
		assertTrue(heads.stream().allMatch(Entity::isRemoved), "the running wheel is ended");
		assertTrue(shadow.isRemoved(), "the tether snaps");
		// He leaves the egg block on the block where he stood.
		assertEquals(StandIns.id("dead_god_egg"), BuiltInRegistries.BLOCK.getKey(level.getBlockState(at).getBlock()));
	}

	@Test
	void eclipseJudgementBeamBurnsThePlayerItChases() {
		ServerPlayer p = game.player();
		game.teleport(-899.5, 64, 0.5);
		DeadGodEntity g = veteran(-899.5, 20.5);
		game.tick(2);
		hurts.clear();
		g.brain.devForce(14);
		boolean burnt = false;
		for (int i = 0; i < 60 && !burnt; i++) {
			game.tick(1);
			// The beam counts only once the player is on fire and has taken magic damage from it.
			burnt = p.isOnFire() && hurts.stream().anyMatch(h -> h.startsWith(p.getId() + " magic"));
		}
		assertTrue(burnt, "the beam deals magic and sets the player alight");
	}

	@Test
	void blockMovesClearRotAndCageTheGroundButNeverBedrockAndNothingWithoutMobGriefing() {
		var rules = level.getGameRules();
		game.player().setGameMode(GameType.CREATIVE);
		try {
			// The same run with mobGriefing on and then off, each at its own x; the finally block
			// turns the rule back on even if an assert fails.
			for (boolean griefing : new boolean[] {true, false}) {
				rules.set(net.minecraft.world.level.gamerules.GameRules.MOB_GRIEFING, griefing);
				int x = griefing ? -1200 : -1400;
				game.teleport(x + 0.5, 64, 40.5);
				DeadGodEntity g = veteran(x + 0.5, 20.5);
				var bt = bait(g, x + 0.5, 10.5);
				Vec3 ground = new Vec3(x + 0.5, 63, 14.5);
				// A stone block and a bedrock block above the ground between god and bait.
				BlockPos stone = new BlockPos(x + 3, 67, 10), bedrock = new BlockPos(x - 1, 68, 12);
				level.setBlock(stone, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
				level.setBlock(bedrock, net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState(), 3);
				game.tick(2);
				// Move 1 opens the rift, which must remove the stone only while griefing is on and
				// must leave the bedrock.
				g.brain.devForce(1);
				game.tick(46);
				assertEquals(griefing, level.getBlockState(stone).isAir(), "stone over the rift, mobGriefing " + griefing);
				assertFalse(level.getBlockState(bedrock).isAir(), "bedrock stays");
				// Move 16 raises the bone cage: at least 20 cracking bone blocks after 21 ticks,
				// and none 120 ticks later.
				g.brain.devForce(16);
				game.tick(21);
				assertEquals(griefing, count(ground, "cracking_bone") >= 20, "a bone cage rises, mobGriefing " + griefing);
				game.tick(120);
				assertEquals(0, count(ground, "cracking_bone"), "and crumbles");
				// Move 10 drops the rot bombs; up to 200 ticks for it to finish.
				g.brain.devForce(10);
				for (int i = 0; i < 200 && g.busy(); i++)
					game.tick(1);
				// the bombs fall about the bait, wherever the earlier moves threw it
				Vec3 fell = new Vec3(bt.getX(), 63, bt.getZ());
				assertEquals(griefing, count(fell, "rotten_block") + count(fell, "rotting_dirt") > 0, "rot bombs rot the ground, mobGriefing " + griefing);
				for (Entity e : level.getAllEntities())
					if (e != game.player())
						e.discard();
			}
		} finally {
			rules.set(net.minecraft.world.level.gamerules.GameRules.MOB_GRIEFING, true);
		}
	}

	/** Blocks macabre:path within 14 of p. */
	static int count(Vec3 p, String path) {
		int n = 0;
		// The box reaches 14 blocks each way horizontally, 6 below and 8 above p, and counts the
		// blocks whose id is macabre:path.
		for (BlockPos q : BlockPos.betweenClosed(BlockPos.containing(p).offset(-14, -6, -14), BlockPos.containing(p).offset(14, 8, 14)))
			if (StandIns.id(path).equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(q).getBlock())))
				n++;
		return n;
	}
}
