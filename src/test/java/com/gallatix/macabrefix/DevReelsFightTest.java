package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The boss fight and vortex reels of the dev self-tests, started as a developer starts them: the host program run in a
 * directory that holds a devcheck file; each reel halts the server when it is done.
 */
class DevReelsFightTest {
	/** One host process per reel, started at once; each test waits for its own. */
	static final java.util.Map<String, Process> RUNS = new java.util.HashMap<>();
	static final java.util.Map<String, Path> DIRS = new java.util.HashMap<>();

	@BeforeAll
	static void startAll() throws Exception {
		RUNS.put("bossfight", start("bossfight", "bossfight baal"));
		RUNS.put("vortex", start("vortex", "vortex"));
	}

	/** The host program in a fresh directory whose devcheck file holds the line; told to wait far longer than the reel. */
	static Process start(String reel, String line) throws Exception {
		Path dir = Files.createTempDirectory("reels-devcheck-" + reel);
		DIRS.put(reel, dir);
		Files.writeString(dir.resolve("devcheck"), line + "\n");
		Process proc = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-Dhost.runDir=" + dir.resolve("run"), "host.Main", "--noclient").directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		proc.getOutputStream().write("wait 6000\n".getBytes()); // 300 s: only the reel's halt ends it sooner
		proc.getOutputStream().close();
		return proc;
	}

	/** The output of the run, which must have ended within the time given, long before its wait of 300 s: the reel halted the server. */
	static String run(String reel, int seconds) throws Exception {
		Process proc = RUNS.get(reel);
		boolean ended = proc.waitFor(seconds, TimeUnit.SECONDS);
		if (!ended)
			proc.destroyForcibly().waitFor();
		String out = Files.readString(DIRS.get(reel).resolve("out.txt"));
		assertTrue(ended && out.contains("server stopped"), "halted by the reel:\n" + out);
		return out;
	}

	static List<String> log(String out) {
		return out.lines().filter(l -> l.contains("[devcheck]")).toList();
	}

	static String last(List<String> log, String part) {
		return log.stream().filter(l -> l.contains(part)).reduce((a, b) -> b).orElse("");
	}

	@Test
	void bossfightRestrictedToBaalFightsItThenHalts() throws Exception {
		List<String> log = log(run("bossfight", 100));
		String all = String.join("\n", log);
		assertEquals(List.of(), log.stream().filter(l -> l.contains("bossfight: ") && !l.contains("bossfight: baal") && !l.contains("pull test")).toList(), "no other boss of the roster");
		assertTrue(log.stream().anyMatch(l -> l.endsWith("bossfight: baal")), "spawned: " + all);
		assertTrue(last(log, "bossfight: pull test").contains("pull test"), all);
		String summary = last(log, "bossfight: baal marks=");
		assertFalse(summary.contains("marks=0 "), "the forced moves marked the ground: " + all);
		// whether the pull fires is the boss's own chase (it may close within 20 blocks first): only its count is reported
		assertTrue(summary.matches(".* pulls\\(tether/bossRift/playerRift\\)=\\d+/\\d+/\\d+ .*"), all);
		assertTrue(summary.contains("swings=21 "), "struck every 30 ticks before the pull: " + all);
		assertTrue(last(log, "bossfight done").contains("bossfight done"), all);
	}

	@Test
	void vortexThrowsBlocksAroundTheWhirlpoolThenHalts() throws Exception {
		List<String> log = log(run("vortex", 60));
		String all = String.join("\n", log);
		assertTrue(last(log, "vortex: spawned").contains("spawned"), all);
		assertTrue(last(log, "vortex: t=72").matches(".* fallingBlocks=[1-9][0-9]*"), "the whirlpool throws blocks: " + all);
		assertTrue(last(log, "vortex: t=112").contains("displays="), all);
		assertTrue(last(log, "vortex done").contains("vortex done"), all);
	}
}
