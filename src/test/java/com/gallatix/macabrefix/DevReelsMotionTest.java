package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The marrow flight, sever hits, sever crawl and ambience smoke reels of the dev self-tests, started as a developer starts them: the
 * game run in a directory that holds a devcheck file; each reel halts the server when it is done.
 */
class DevReelsMotionTest {
	/** The fast run in the child process (the smoke reel is 2900 ticks): the game without a client, ticked until it halts. */
	public static void main(String[] args) {
		Game game = Game.start(false);
		int ticks = 0;
		while (ticks < 4000 && game.server().isRunning()) {
			game.tick(1);
			ticks++;
		}
		System.out.println(game.server().isRunning() ? "still running after " + ticks : "server stopped after " + ticks);
		System.exit(0);
	}

	/** One game process per reel, started at once; each test waits for its own. */
	static final java.util.Map<String, Process> RUNS = new java.util.HashMap<>();
	static final java.util.Map<String, Path> DIRS = new java.util.HashMap<>();

	@BeforeAll
	static void startAll() throws Exception {
		RUNS.put("marrowlean", start("marrowlean", "marrowlean", "host.Main", "--noclient"));
		RUNS.put("severhits", start("severhits", "severhits pepsin", "host.Main", "--noclient"));
		RUNS.put("smoke", start("smoke", "smoke", DevReelsMotionTest.class.getName()));
		// with the headless client: the crawl drop is measured where the mob is drawn
		RUNS.put("severcrawl", start("severcrawl", "severcrawl pepsin", "host.Main"));
	}

	/** The game in a fresh directory whose devcheck file holds the line; the host program is told to wait far longer than the reel. */
	static Process start(String reel, String line, String... main) throws Exception {
		Path dir = Files.createTempDirectory("motion-devcheck-" + reel);
		DIRS.put(reel, dir);
		Files.writeString(dir.resolve("devcheck"), line + "\n");
		List<String> cmd = new java.util.ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "-Dhost.runDir=" + dir.resolve("run")));
		cmd.addAll(List.of(main));
		Process proc = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		proc.getOutputStream().write("wait 6000\n".getBytes()); // 300 s: only the reel's halt ends it sooner
		proc.getOutputStream().close();
		return proc;
	}

	/** The [devcheck] lines of the run, which must have ended within the time given, halted by the reel. */
	static List<String> run(String reel, int seconds) throws Exception {
		Process proc = RUNS.get(reel);
		boolean ended = proc.waitFor(seconds, TimeUnit.SECONDS);
		if (!ended)
			proc.destroyForcibly().waitFor();
		String out = Files.readString(DIRS.get(reel).resolve("out.txt"));
		assertTrue(ended && out.contains("server stopped"), "halted by the reel, long before the wait ran out:\n" + out);
		return out.lines().filter(l -> l.contains("[devcheck]")).toList();
	}

	static String last(List<String> log, String part) {
		return log.stream().filter(l -> l.contains(part)).reduce((a, b) -> b).orElse("");
	}

	@Test
	void marrowleanFliesThePuppetMarrowThenHalts() throws Exception {
		List<String> log = run("marrowlean", 90);
		assertTrue(last(log, "marrowlean done").contains("marrowlean done"), String.join("\n", log));
	}

	@Test
	void severhitsRestrictedToPepsinLandsSixteenHitsThenHalts() throws Exception {
		List<String> log = run("severhits", 90);
		String all = String.join("\n", log);
		assertEquals(3, log.stream().filter(l -> l.contains("severhits: pepsin ") && l.contains("table pivot=")).count(), all);
		assertTrue(last(log, "severtest: pepsin limbs=").contains("limbs=3 legs="), all);
		assertTrue(last(log, "severtest: pepsin limbs=").contains(" cut=16 mask="), all);
		assertTrue(last(log, "severtest: pepsin rest").contains("rest |"), all);
		assertTrue(last(log, "severtest done").contains("severtest done"), all);
	}

	@Test
	void severcrawlRestrictedToPepsinCutsBothLegsSoItCrawlsThenHalts() throws Exception {
		List<String> log = run("severcrawl", 90);
		String all = String.join("\n", log);
		String cut = last(log, "severtest: pepsin limbs=");
		assertTrue(cut.contains("limbs=3 legs=2 cut=2 mask=110 "), all);
		java.util.regex.Matcher drop = java.util.regex.Pattern.compile("crawlDrop=(\\S+)").matcher(cut);
		assertTrue(drop.find() && Float.parseFloat(drop.group(1)) > 0, "lowered by its crawl drop: " + all);
		assertTrue(last(log, "severtest done").contains("severtest done"), all);
	}

	@Test
	void smokeRunsEveryAmbientEventThenHalts() throws Exception {
		List<String> log = run("smoke", 120);
		String all = String.join("\n", log);
		for (MacabreAmbientEvents.Event e : MacabreAmbientEvents.Event.values())
			assertTrue(log.stream().anyMatch(l -> l.endsWith("smoke: " + e.name().toLowerCase(java.util.Locale.ROOT))), e + "\n" + all);
		assertTrue(last(log, "smoke done").contains("smoke done"), all);
	}
}
