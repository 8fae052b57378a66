/*
 * Runs the "tails" dev check from start to finish in a game that has a client. It deletes earlier
 * tails_ files, turns on TailDevTest.on and ticks until the player is 101 ticks old. It then
 * checks the staged stone floor, spectator mode and five still limb parts. After 150 more ticks it
 * checks that four named screenshots exist, that the flag has been switched off again and that the
 * server has stopped.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.prophet.ProphetPartEntity;
import com.gallatix.macabrefix.prophet.TailDevTest;
import host.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The devcheck line "tails": a stage of limb parts, four screenshots from the client, then the server stops. */
class TailDevRunTest {
	static Game game;

	@BeforeAll
	static void start() {
		// This is the one class here that starts with true, and it is also the one that reads
		// game.client() to find where screenshots land.
		game = Game.start(true);
	}

	@Test
	void theTailsRunStagesTheLimbsShootsThemAndHalts() throws Exception {
		ServerLevel level = game.overworld();
		Path dir = game.client().gameDirectory.toPath();
		// Old tails_ files have to go first, because the check at the end only asks whether a file
		// of each name exists. A leftover from an earlier run would pass it without a new
		// screenshot being taken. The walk is closed by try-with-resources.
		try (var old = Files.walk(dir)) {
			for (Path f : old.filter(f -> f.getFileName().toString().startsWith("tails_")).toList())
				Files.delete(f);
		}
		// what MacabreDevCheck does for a devcheck line "tails" (the file is read from the shared working directory)
		TailDevTest.on = true;
		// This brings the player's tick count up to 101. For example, a player at tick 40 gets 61
		// ticks. A player already past 101 gets 0 ticks rather than a negative count.
		game.tick(Math.max(0, 101 - game.player().tickCount));
		assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(16, 149, -16)).getBlock(), "a 33x33 floor");
		assertEquals(GameType.SPECTATOR, game.player().gameMode.getGameModeForPlayer());
		assertEquals(5, level.getEntitiesOfClass(ProphetPartEntity.class, new AABB(-20, 140, -20, 20, 180, 20)).size(), "five still limbs");
		game.tick(150);
		for (String shot : new String[] {"tails_all", "tails_hand", "tails_heads", "tails_hearts"})
			try (var files = Files.walk(dir)) {
				// Files.walk descends into subdirectories, so a screenshot saved anywhere under
				// the game directory counts.
				assertTrue(files.anyMatch(f -> f.getFileName().toString().equals(shot + ".png")), shot + " taken");
			}
		assertFalse(TailDevTest.on);
		assertFalse(game.server().isRunning(), "the run halts the server");
	}
}
