/*
 * Drives mod entities and their procedures inside one shared running game, then checks what they
 * leave in the overworld. It covers a projectile falling onto the ground, a mob's death and touch
 * effects, a tick procedure switched by a number saved with the world, and an animation name
 * passed from a synced value to a field. start runs once, so every test uses the same level and
 * player. That is why the tests discard the entities they spawn and put back the player's game
 * mode, effects or the world number afterwards.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.network.MacabreModVariables.MapVariables;
import com.gallatix.macabre.procedures.BaalOnEntityTickUpdateProcedure;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Generated entities at work: projectile, death and touch procedures, boss moves by world number, animation hand-off. */
class EntityJobsTest {
	static Game game;
	static ServerLevel level;

	/**
	 * Runs once for the whole class; the player is put in creative, and only the touch test
	 * switches it to survival for a moment.
	 */
	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void aSmiteProjectileHittingTheGroundSummonsASmite() {
		// The projectile starts 8 blocks south of the player and 6 up. At 1.5 blocks per tick
		// downward, the 6-block fall takes only a few of the 20 ticks.
		Vec3 from = Vec3.atBottomCenterOf(game.player().blockPosition().south(8)).add(0, 6, 0);
		Entity proj = game.summon("macabre:smite_proj", from);
		proj.setDeltaMovement(0, -1.5, 0);
		game.tick(20);
		assertFalse(level.getEntitiesOfClass(Entity.class, new AABB(BlockPos.containing(from)).inflate(8), e -> e.getType() == MacabreModEntities.SMITE.get()).isEmpty(),
				"the hit-block procedure summons a smite");
		// Clears everything but the player in a wider 16-block box, so the summoned smite and any
		// leftovers do not carry into later tests.
		level.getEntitiesOfClass(Entity.class, new AABB(BlockPos.containing(from)).inflate(16), e -> e != game.player()).forEach(Entity::discard);
	}

	@Test
	void aStagnantDyingLeavesTwoCrawlersAndALurkerTouchStunsThePlayer() {
		BlockPos at = new BlockPos(-120, 64, 60);
		Mob stagnant = StandIns.spawn("stagnant", level, at, EntitySpawnReason.COMMAND);
		// A kill damage source with Float.MAX_VALUE kills the stagnant in this one call, so its
		// death procedure has run before the crawlers are counted.
		stagnant.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		var crawlers = level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(3), e -> e.getType() == MacabreModEntities.CRAWLER.get());
		assertEquals(2, crawlers.size(), "the death procedure");
		crawlers.forEach(Entity::discard);
		ServerPlayer p = game.player();
		// The touch is checked with the player in survival; creative is restored right after the
		// two ticks, before the asserts.
		p.setGameMode(GameType.SURVIVAL);
		Mob lurker = StandIns.spawn("lurker", level, p.blockPosition(), EntitySpawnReason.COMMAND);
		// With no AI the lurker stays on the player's own block during the two ticks, so the touch
		// happens.
		lurker.setNoAi(true);
		game.tick(2);
		lurker.discard();
		p.setGameMode(GameType.CREATIVE);
		// An amplifier of 4 is Slowness V.
		assertEquals(4, p.getEffect(MobEffects.SLOWNESS).getAmplifier(), "the player-touch procedure");
		assertTrue(p.hasEffect(MobEffects.BLINDNESS) && p.hasEffect(MobEffects.NAUSEA));
		p.removeAllEffects();
	}

	@Test
	void baalsTickProcedureRunsTheMoveTheWorldNumberSelects() {
		// a caller other than Baal (the Dead God's prophets) runs the move MapVariables.baalNumber names
		Mob caster = StandIns.spawn("crawler", level, new BlockPos(-90, 64, 90), EntitySpawnReason.COMMAND);
		caster.setNoAi(true);
		// The number is stored in MapVariables for the level, so it is set before each call and
		// reset to 0 at the end for later tests.
		MapVariables.get(level).baalNumber = 0;
		BaalOnEntityTickUpdateProcedure.execute(level, caster.getX(), caster.getY(), caster.getZ(), caster);
		assertFalse(caster.hasEffect(MobEffects.REGENERATION), "number 0: no move");
		MapVariables.get(level).baalNumber = 5;
		BaalOnEntityTickUpdateProcedure.execute(level, caster.getX(), caster.getY(), caster.getZ(), caster);
		// An amplifier of 1 is Regeneration II.
		assertEquals(1, caster.getEffect(MobEffects.REGENERATION).getAmplifier(), "number 5: he heals himself");
		assertTrue(caster.hasEffect(MobEffects.RESISTANCE));
		MapVariables.get(level).baalNumber = 0;
		caster.discard();
	}

	@Test
	void aMobsSyncedAnimationIsHandedToItsAnimationController() {
		var crawler = (com.gallatix.macabre.entity.CrawlerEntity) StandIns.spawn("crawler", level, new BlockPos(90, 64, -90), EntitySpawnReason.COMMAND);
		crawler.setNoAi(true);
		crawler.setAnimation("attack");
		// One tick moves the pending name into animationprocedure and sets the synced value to
		// "undefined", the marker for nothing pending.
		game.tick(1);
		assertEquals("attack", crawler.animationprocedure);
		assertEquals("undefined", crawler.getSyncedAnimation(), "nothing pending any more");
		crawler.discard();
	}
}
