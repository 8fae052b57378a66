/*
 * Starts one game without a client and records every post-damage event in a shared list, then
 * checks the Dead God's helper entities against fixed tick counts. Each entry is "victimId
 * damageTypeMsgId attackerId", so a test can wait for or look up one exact hit. After each test
 * every entity but the player is discarded, and the player goes back to survival, vulnerable,
 * healed and effect-free at spawn, with the dev reel flag off. This cleanup is why each test can
 * take `get(0)` of a class search as its own new entity.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.deadgod.BoneCrowEntity;
import com.gallatix.macabrefix.deadgod.DgDevTest;
import com.gallatix.macabrefix.deadgod.DgProjectionEntity;
import com.gallatix.macabrefix.deadgod.DgRegistry;
import com.gallatix.macabrefix.deadgod.ProphetHeadEntity;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Dead God's helpers on the server: bone crows, shadow projections, prophet heads, the registered entries, the dev reel. */
class DeadGodPartsTest {
	static Game game;
	static ServerLevel level;
	/** Damage dealt: "entityId type attackerId". */
	static final List<String> hurts = new ArrayList<>();

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
		// An attacker of -1 means the source has no entity. A crow with id 34 striking player 12
		// through a mob attack is logged as "12 mob 34".
		NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> hurts.add(e.getEntity().getId() + " " + e.getSource().getMsgId() + " " + (e.getSource().getEntity() == null ? -1 : e.getSource().getEntity().getId())));
	}

	@AfterEach
	void clear() {
		// The player is kept so the single shared `ServerPlayer` stays valid for the next test.
		for (Entity e : level.getAllEntities())
			if (e != game.player())
				e.discard();
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.getAbilities().invulnerable = false;
		// A reel left on would keep staging the arena in later tests, so the flag is reset here.
		DgDevTest.on = false;
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		game.teleport(0.5, 64, 0.5);
	}

	@Test
	void summonedCrowIgnoresACreativePlayerCirclesAndDivesAtASurvivalOneThenCrumbles() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.CREATIVE);
		game.command("/summon macabre:skeletal_raven 0.5 66 8.5");
		// The search box of 20 blocks around the player reaches the crow 8 blocks away on z.
		BoneCrowEntity crow = level.getEntitiesOfClass(BoneCrowEntity.class, p.getBoundingBox().inflate(20)).get(0);
		game.tick(20);
		assertNull(crow.getTarget());
		assertTrue(crow.getY() > 66, "without a target it drifts up");
		p.setGameMode(GameType.SURVIVAL);
		hurts.clear();
		boolean circled = false;
		// Ends at the first crow-on-player "mob" hit or after 120 ticks. `circled` becomes true if
		// the crow was ever more than 3 blocks above the player before that hit.
		for (int i = 0; i < 120 && hurts.stream().noneMatch(h -> h.equals(p.getId() + " mob " + crow.getId())); i++) {
			game.tick(1);
			circled |= crow.getY() > p.getY() + 3;
		}
		assertSame(p, crow.getTarget());
		assertTrue(circled, "it circles above the player");
		assertTrue(hurts.contains(p.getId() + " mob " + crow.getId()), "then dives and strikes");
		// Ticks until the crow's own age reaches 260. For example, a crow that is 150 ticks old
		// gets 110 more.
		game.tick(260 - crow.tickCount);
		assertTrue(crow.isRemoved(), "it crumbles at the end of its life");
	}

	@Test
	void reloadedCrowKeepsItsLifeAndReloadedHeadIsDropped() {
		BoneCrowEntity crow = (BoneCrowEntity) game.summon("macabre:skeletal_raven", new Vec3(0.5, 70, 8.5));
		crow.setFlock(7, 30);
		game.tick(10);
		TagValueOutput out = TagValueOutput.createWithoutContext();
		// The saved state includes the 10 ticks already lived. 20 more ticks after loading make
		// 30, the second value given to `setFlock`.
		crow.saveWithoutId(out);
		crow.discard();
		// `LOAD` is the spawn reason the world uses for entities read back from disk.
		BoneCrowEntity back = (BoneCrowEntity) DgRegistry.BONE_CROW.create(level, EntitySpawnReason.LOAD);
		back.load(TagValueInput.create(out.buildResult()));
		level.addFreshEntity(back);
		game.tick(19);
		assertFalse(back.isRemoved());
		game.tick(1);
		assertTrue(back.isRemoved(), "the saved life runs out on time");

		ProphetHeadEntity head = DgRegistry.PROPHET_HEAD.create(level, EntitySpawnReason.LOAD);
		// An empty tag is enough here, because the head is expected to go whatever its data holds.
		head.load(TagValueInput.create(new net.minecraft.nbt.CompoundTag()));
		level.addFreshEntity(head);
		game.tick(1);
		assertTrue(head.isRemoved(), "a head never survives a reload");
	}

	@Test
	void prophetHeadCannotBeHurtAndGoesAfterSixSeconds() {
		ProphetHeadEntity head = DgRegistry.PROPHET_HEAD.create(level, EntitySpawnReason.MOB_SUMMONED);
		head.snapTo(0.5, 70, 6.5, 0, 0);
		level.addFreshEntity(head);
		game.attack(head);
		// A false result means the hit was refused, even at 100 damage from the player.
		assertFalse(head.hurtServer(level, level.damageSources().playerAttack(game.player()), 100));
		assertEquals("Entity macabre:prophet_head cannot be summoned", game.command("/summon macabre:prophet_head"));
		// 119 ticks alive and gone on tick 120, which is six seconds at 20 ticks per second.
		game.tick(119);
		assertFalse(head.isRemoved());
		game.tick(1);
		assertTrue(head.isRemoved());
	}

	@Test
	void summonedProjectionHoldsItsPlaceAndFadesAfterTenSeconds() {
		game.command("/summon macabre:dead_god_projection 0.5 66 10.5");
		DgProjectionEntity shadow = level.getEntitiesOfClass(DgProjectionEntity.class, game.player().getBoundingBox().inflate(20)).get(0);
		// 199 ticks alive and gone on tick 200, which is ten seconds. X and z must be unchanged to
		// 1e-6; y may move up to half a block.
		game.tick(199);
		assertFalse(shadow.isRemoved());
		assertEquals(0.5, shadow.getX(), 1e-6);
		assertEquals(10.5, shadow.getZ(), 1e-6);
		assertEquals(66, shadow.getY(), 0.5, "it only bobs");
		game.tick(1);
		assertTrue(shadow.isRemoved());
	}

	@Test
	void registeredSpawnEggHatchesABoneCrowAndTheSquareParticleIsRegistered() {
		assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(StandIns.id("dg_square")));
		game.give("macabre:skeletal_raven_spawn_egg", 1);
		// Uses the held egg on the block under the spawn area, which is one below the player's
		// feet at y 64.
		game.useOn(new BlockPos(0, 63, 4));
		assertEquals(1, level.getEntitiesOfClass(BoneCrowEntity.class, game.player().getBoundingBox().inflate(10)).size());
	}

	@Test
	void devReelStagesTheArenaRunsTheIntroAMoveAndTheDeath() {
		ServerPlayer p = game.player();
		// what MacabreDevCheck does for a devcheck line "deadgod 44" (the file is read from the shared working directory)
		DgDevTest.first = 44;
		DgDevTest.on = true;
		// Ticks until the player is 101 ticks old, and at least one tick if it already is.
		game.tick(Math.max(1, 101 - p.tickCount));
		assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(20, 149, -20)).getBlock());
		assertTrue(p.getAbilities().invulnerable);
		// The box searches 40 blocks around spawn, from y 100 to 260, high above the floor where
		// the arena is staged.
		DeadGodEntity g = level.getEntitiesOfClass(DeadGodEntity.class, new net.minecraft.world.phys.AABB(-40, 100, -40, 40, 260, 40)).get(0);
		assertTrue(g.brain.devPuppet);
		game.tick(320);
		assertEquals(-1, g.intro());
		boolean busy = false;
		// `busy` is sampled on each of 120 ticks, because the move can start and finish between
		// two checks.
		for (int i = 0; i < 120; i++) {
			game.tick(1);
			busy |= g.busy();
		}
		assertTrue(busy, "the reel forces the move");
		game.tick(10);
		assertTrue(g.isDeadOrDying(), "then kills the god");
		// After 230 more ticks the reel is expected to switch its own flag off and stop the
		// server.
		game.tick(230);
		assertFalse(DgDevTest.on);
		assertFalse(game.server().isRunning(), "and halts the server");
	}
}
