package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.entity.BaalEntity;
import com.gallatix.macabrefix.prophet.ProphetDevTest;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The devcheck line "prophets baal": each of Baal's moves started in turn by his side, then the server stops. */
class ProphetDevRunTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(false);
	}

	@Test
	void theProphetsRunStartsEveryMoveOfTheNamedBossThenHalts() {
		// what MacabreDevCheck does for a devcheck line "prophets baal" (the file is read from the shared working directory)
		ProphetDevTest.only("baal");
		ProphetDevTest.on = true;
		game.tick(Math.max(0, 101 - game.player().tickCount));
		List<String> ran = new ArrayList<>();
		for (int n = 8; n <= 23; n++) {
			var bosses = game.overworld().getEntitiesOfClass(BaalEntity.class, new AABB(game.player().blockPosition()).inflate(16));
			assertEquals(1, bosses.size(), "one boss a window");
			if (ProphetMoves.busy(bosses.get(0)))
				ran.add(ProphetMoves.running(bosses.get(0)).getClass().getSimpleName());
			game.tick(80);
		}
		assertEquals(16, ran.size(), ran.toString());
		assertEquals("Unmaking", ran.get(0));
		assertEquals("WorldBends", ran.get(14));
		game.tick(2);
		assertFalse(ProphetDevTest.on);
		assertFalse(game.server().isRunning(), "the run halts the server");
	}
}
