/*
 * Checks three shared services of the mod in one game that is started once and shared by every
 * test: server work delayed by a tick count, world variables that reach the client and survive a
 * save, and the HUD frame picked by a player variable. The tests read both server and client
 * state, and the ones that change a shared variable set it back to zero before they end.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.network.MacabreModVariables.MapVariables;
import host.Game;
import java.util.concurrent.atomic.AtomicLong;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start class and shared state: delayed server work, world variables, the Pit HUD frame. */
class CoreJobsTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		// Started once for the whole class; the tests below also read the client's level and its
		// drawn frames.
		game = Game.start(true);
		level = game.overworld();
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void queuedServerWorkRunsThatManyTicksLater() {
		AtomicLong ranAt = new AtomicLong(-1);
		long now = level.getGameTime();
		// Worked timing: queued at time now with a delay of 5, so 4 ticks later it must not have
		// run, and after 6 ticks in all it must have run at now + 5 or now + 6, which leaves one
		// tick of slack for how the queue counts the tick it was added in.
		MacabreMod.queueServerWork(5, () -> ranAt.set(level.getGameTime()));
		game.tick(4);
		assertEquals(-1, ranAt.get(), "not before its time");
		game.tick(2);
		assertTrue(ranAt.get() >= now + 5 && ranAt.get() <= now + 6, "ran at " + (ranAt.get() - now));
	}

	@Test
	void mapVariablesAreOnePerSaveSyncedToTheClientAndSaved() {
		// The pit is a second dimension, so getting the variables through it shows they belong to
		// the save and not to one level.
		ServerLevel pit = game.server().getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, StandIns.id("the_pit")));
		MapVariables vars = MapVariables.get(level);
		assertSame(vars, MapVariables.get(pit), "one object for the whole world");
		vars.hollow = 3;
		game.tick(1);
		assertEquals(3, MapVariables.get(game.client().level).hollow, "the client's copy follows");
		// Writing the data and then dropping the cache makes the next get read the value back from
		// disk instead of returning the object already held.
		level.getDataStorage().saveAndJoin();
		level.getDataStorage().clearCache();
		assertEquals(3, MapVariables.get(level).hollow, "read back from the save");
		MapVariables.get(level).hollow = 0;
	}

	@Test
	void theHudDrawsThePitFrameThatPiteffectSelects() {
		ServerPlayer p = game.player();
		var vars = p.getData(MacabreModVariables.PLAYER_VARIABLES);
		vars.PITEFFECT = 4;
		// Marking the variables dirty is what sends them on the next tick; without it the client
		// would keep the old frame number.
		vars.markSyncDirty();
		game.tick(1);
		game.screenshot(java.nio.file.Path.of("target/pit-overlay-4.png"));
		// Only screen textures count here, so other HUD blits do not change the list; value 4 must
		// give exactly one frame, moe4.
		var frames = game.client().lastFrame().blits().stream().map(Object::toString).filter(t -> t.startsWith("macabre:textures/screens/")).toList();
		assertEquals(java.util.List.of("macabre:textures/screens/moe4.png"), frames);
		vars.PITEFFECT = 0;
		vars.markSyncDirty();
		game.tick(1);
		// A fresh frame after the tick, so lastFrame shows the state with the value back at 0.
		game.client().renderFrame(0F);
		assertTrue(game.client().lastFrame().blits().stream().noneMatch(t -> t.toString().startsWith("macabre:textures/screens/m")), "no frame at 0");
	}
}
