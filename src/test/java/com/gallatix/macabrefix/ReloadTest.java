/*
 * Starts one game without a client for the whole class and puts a creative player at the overworld
 * spawn before each test. Each test then builds some state at its own spot, calls the host's
 * reload, and checks what the game reads back. The shared helper around lists the live entities of
 * a type within 16 blocks of a position, and every test uses it both before and after the reload.
 * The spots lie at least 60 blocks from spawn and from each other, so one test's entities never
 * fall in another's search. Old references are kept only to compare identity or UUIDs with what
 * comes back.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.deadgod.ProphetHeadEntity;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.entity.FleshDuplicateEntity;
import com.gallatix.macabrefix.kusozu.KusozuFetusEntity;
import com.gallatix.macabrefix.kusozu.MacabreKusozu;
import host.Game;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The host's reload (save and quit, open the world again): entities, saved data and the player come back as the game reads them. */
class ReloadTest {
	/**
	 * Shared by every test, since the game is started once in start and not restarted between
	 * tests.
	 */
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/** A creative player at the overworld's spawn, out of every mob's reach. */
	@BeforeEach
	void home() {
		// Resets the player's position before each test, so no test depends on where a previous
		// one left the player.
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.player().setGameMode(GameType.CREATIVE);
	}

	/**
	 * The box is the unit cube at the position grown by 16 on every side, so it spans 33 blocks
	 * along each axis. Only entities whose isAlive holds are listed.
	 */
	static <T extends Entity> List<T> around(ServerLevel in, Class<T> type, BlockPos at) {
		return in.getEntitiesOfClass(type, new AABB(at).inflate(16), Entity::isAlive);
	}

	@Test
	void blocksAVortexCarriesStandAgainAndNoDisplayComesBack() {
		BlockPos at = new BlockPos(60, 64, 0);
		game.summon("macabre:baal_whirlpool", Vec3.atBottomCenterOf(at));
		// Twenty ticks let the vortex pick up blocks. The map then records each display's block
		// position and state as the block expected back at that spot.
		game.tick(20);
		Map<BlockPos, BlockState> carried = new HashMap<>();
		for (Display.BlockDisplay d : around(level, Display.BlockDisplay.class, at))
			carried.put(d.blockPosition(), d.getBlockState());
		assertFalse(carried.isEmpty(), "blocks are carried");
		game.reload();
		assertTrue(around(level, Display.BlockDisplay.class, at).isEmpty(), "the saved displays are not kept");
		// One tick is run before checking. assertSame works on states because block states are
		// shared canonical instances.
		game.tick(1);
		carried.forEach((spot, state) -> assertSame(state, level.getBlockState(spot), "back where it floated: " + spot));
	}

	@Test
	void aDeadGodMidFightKeepsHisBrainAcrossAReload() {
		BlockPos at = new BlockPos(0, 64, 120);
		DeadGodEntity god = (DeadGodEntity) game.summon("macabre:dead_god", Vec3.atBottomCenterOf(at));
		// Running INTRO_LENGTH + 2 ticks carries the god past his intro, and intro() returning -1
		// marks it as over.
		game.tick(DeadGodEntity.INTRO_LENGTH + 2);
		assertEquals(-1, god.intro(), "the fight has started");
		// Seventy percent of max health is below the 80% line, so the next tick should move the
		// brain to stage 1, which is read from save data at the end.
		god.setHealth(god.getMaxHealth() * 0.7F);
		game.tick(1); // below 80%: his brain gains a stage
		game.reload();
		DeadGodEntity back = around(level, DeadGodEntity.class, at).get(0);
		assertNotSame(god, back);
		// Five ticks let the reloaded god run, so a restarted intro, flight or lift would show
		// before the checks.
		game.tick(5);
		assertEquals(-1, back.intro(), "no intro again");
		assertFalse(back.flying());
		assertEquals(64, back.getY(), 0.01, "not lifted for a descent");
		// Saves the reloaded god to a fresh tag and reads DgStage inside its Brain compound. The
		// fallback -1 appears when the key is missing, so a lost stage fails against 1.
		TagValueOutput out = TagValueOutput.createWithoutContext();
		back.saveWithoutId(out);
		assertEquals(1, out.buildResult().getCompoundOrEmpty("Brain").getIntOr("DgStage", -1), "the stage is kept");
	}

	@Test
	void aProphetHeadIsGoneAfterAReload() {
		BlockPos at = new BlockPos(-60, 64, 0);
		game.summon("macabre:prophet_head", Vec3.atBottomCenterOf(at));
		assertEquals(1, around(level, ProphetHeadEntity.class, at).size());
		game.reload();
		assertTrue(around(level, ProphetHeadEntity.class, at).isEmpty());
	}

	@Test
	void aCrudeDuplicatesRegistryEntryIsReadBackSoItStillStands() {
		ServerLevel pit = game.server().getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, StandIns.id("the_pit")));
		BlockPos at = new BlockPos(40, 64, 40);
		// The player stands 4 blocks south of the target, and the item is used on the block under
		// it.
		game.teleport("macabre:the_pit", 40.5, 64, 44.5);
		game.give("macabre:crude_duplicate", 1);
		game.useOn(at.below());
		FleshDuplicateEntity dup = around(pit, FleshDuplicateEntity.class, at).get(0);
		// This reference is kept only for the identity check after the reload.
		MacabreFleshDuplicate.Registry registry = MacabreFleshDuplicate.registry(pit);
		game.reload();
		// Two ticks run after the reload, so a duplicate lacking its entry would have burst before
		// the count.
		game.tick(2);
		assertNotSame(registry, MacabreFleshDuplicate.registry(pit), "read back into a new object");
		assertNotNull(MacabreFleshDuplicate.registry(pit).get(dup.getUUID()), "its entry is kept");
		List<FleshDuplicateEntity> back = around(pit, FleshDuplicateEntity.class, at);
		assertEquals(1, back.size(), "it did not burst");
		assertEquals(dup.getUUID(), back.get(0).getUUID());
	}

	@Test
	void aFetusKeepsItsStageAndOwnerFromItsOwnSaveData() {
		BlockPos at = new BlockPos(0, 64, -60);
		// The player is advanced three times before the altar goes down, and the fetus is then
		// expected at DECAY.
		for (int i = 0; i < 3; i++)
			MacabreKusozu.advance(game.player());
		game.teleport(0.5, 64, -56.5);
		game.give("macabre:kusozu_altar", 1);
		// The first use places the altar on top of the block below at. The second use is made on
		// the altar itself at at.
		game.useOn(at.below());
		game.useOn(at);
		KusozuFetusEntity fetus = around(level, KusozuFetusEntity.class, at).get(0);
		assertEquals(MacabreKusozu.Stage.DECAY, fetus.stage());
		game.reload();
		KusozuFetusEntity back = around(level, KusozuFetusEntity.class, at).get(0);
		assertNotSame(fetus, back);
		assertEquals(MacabreKusozu.Stage.DECAY, back.stage());
		assertEquals(game.player().getUUID(), back.ownerId());
		assertEquals(fetus.getMaxHealth(), back.getMaxHealth(), 1e-6);
	}
}
