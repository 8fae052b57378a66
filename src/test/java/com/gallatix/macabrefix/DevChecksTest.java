/*
 * Runs the dev checks inside one started game and reads their results from what they print to
 * `System.err`. Before each test the error stream is redirected into an emptied buffer, and after
 * the test the saved stream is restored. A test sets a check's static `on` flag, then ticks until
 * the check's "done" line shows up. It then looks for expected values and for the absence of
 * "FAILED" or "STILL THERE". `@Order` fixes the run order of the tests from 0 to 3.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The dev checks a "devcheck" file turns on, read from their log. The file is read from the working directory that every
 * test JVM shares, so instead of writing it each test sets the flag its line sets.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DevChecksTest {
	static Game game;
	static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
	static PrintStream err;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	@BeforeEach
	void capture() {
		// Emptying the buffer means a test's searches see only its own output.
		LOG.reset();
		// Kept so `release` can put back the real stream, whatever the test does.
		err = System.err;
		// Autoflush makes each line reach the buffer as soon as it is written.
		System.setErr(new PrintStream(LOG, true));
	}

	@AfterEach
	void release() {
		System.setErr(err);
	}

	static String log() {
		return LOG.toString();
	}

	/** Sets the flag that the dev check's line in the devcheck file sets at server start. */
	static void turnOn(Class<?> check) throws ReflectiveOperationException {
		// The field must be static, which is why `setBoolean` takes null as its target; a class
		// without `on` throws `NoSuchFieldException`.
		var on = check.getDeclaredField("on");
		on.setAccessible(true);
		on.setBoolean(null, true);
	}

	static void tickUntil(String line, int max) {
		// Stops on the first tick whose log holds the line, or after `max` ticks. The caller's
		// assertion then reports the whole log.
		for (int t = 0; t < max && !log().contains(line); t++)
			game.tick(1);
	}

	@Test
	@Order(0)
	void theAmbienceCheckStagesEveryEventWhichTheClientShows() throws Exception {
		turnOn(MacabreAmbientTest.class);
		tickUntil("ambtest done", 5000);
		String log = log();
		assertTrue(log.contains("ambtest done"), log);
		assertFalse(log.contains("FAILED"), log);
		// Each event must show a line such as "<event> @60: client event=target=<EVENT>".
		for (MacabreAmbientEvents.Event e : MacabreAmbientEvents.Event.values())
			if (e != MacabreAmbientEvents.Event.ACID_RAIN) // acid rain only sets rain
				assertTrue(log.contains(e.name().toLowerCase(java.util.Locale.ROOT) + " @60: client event=target=" + e.name()), e + " in\n" + log);
	}

	@Test
	@Order(1)
	void theBookCheckDiscoversItsMobsAndOpensTheGorenomicon() throws Exception {
		turnOn(MacabreBookTest.class);
		tickUntil("book done", 400);
		assertTrue(log().contains("book done"), log());
		assertFalse(log().contains("FAILED"), log());
	}

	@Test
	@Order(2)
	void theAdditionsCheckLogsTheExpectedValuesOfEachStep() throws Exception {
		turnOn(MacabreAdditionsTest.class);
		tickUntil("additions done", 600);
		String log = log();
		assertTrue(log.contains("additions done"), log);
		assertFalse(log.contains("FAILED"), log);
		for (String expected : new String[] {"turned=3 flesh=5 ash=12 iron=3", "state=1 petSlots=12 menuSlots=58", "implants=1 baal, faster", "stillBleeding=false, 3 -> 2", "near the duplicate, diamonds=7, parasite=1, 0 left", "1 / 1"})
			assertTrue(log.contains(expected), expected + " in\n" + log);
		// Because the additions check stops the server, this test needs its fixed place in the
		// order.
		assertFalse(game.server().isRunning(), "it halts the server");
	}

	@Test
	@Order(3)
	void theBossKillCheckSeesEveryBossRemovedByKill() {
		// The field is set directly rather than through `turnOn`.
		BossKillDevTest.on = true;
		tickUntil("bosskill done", 2000);
		String log = log();
		assertTrue(log.contains("bosskill done"), log);
		// Each of the seven bosses must be logged as spawned.
		for (String boss : new String[] {"baal", "gomoria", "valamon", "gargamaw", "morphegor", "tantrum", "the_hollow_man"})
			assertTrue(log.contains("bosskill " + boss + " spawned=true"), boss + " in\n" + log);
		assertFalse(log.contains("STILL THERE"), log);
	}
}
