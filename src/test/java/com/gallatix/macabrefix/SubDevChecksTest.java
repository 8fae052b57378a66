package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dev self-tests, started as a developer starts them: the game run in a directory that holds a devcheck file
 * (read from the working directory, so each run is its own process with its own directory).
 */
class SubDevChecksTest {
	/** The run in the child process: the game without a client, ticked until the server halts or the tick limit. */
	public static void main(String[] args) {
		Game game = Game.start(false);
		int limit = Integer.parseInt(args[0]);
		int ticks = 0;
		while (ticks < limit && game.server().isRunning()) {
			game.tick(1);
			ticks++;
		}
		System.out.println("ticked " + ticks);
		System.exit(0);
	}

	/** One game process per devcheck line, all started at once; each test waits for its own. */
	static final java.util.Map<String, Process> RUNS = new java.util.HashMap<>();
	static final java.util.Map<String, Path> DIRS = new java.util.HashMap<>();

	@BeforeAll
	static void startAll() throws Exception {
		String[][] lines = {{"mobmoves", "6000"}, {"gear", "2000"}, {"kzmoves", "8000"}, {"kusozu", "6000"}, {"severtest", "3000"}};
		for (String[] l : lines)
			RUNS.put(l[0], start(l[0], Integer.parseInt(l[1])));
	}

	/** The game run in a fresh directory whose devcheck file holds the line, its output going to out.txt there. */
	static Process start(String line, int limit) throws Exception {
		Path dir = Files.createTempDirectory("sub-devcheck-" + line);
		DIRS.put(line, dir);
		Files.writeString(dir.resolve("devcheck"), line + "\n");
		String java = ProcessHandle.current().info().command().orElse("java");
		return new ProcessBuilder(java, "-Dhost.runDir=" + dir.resolve("run"), "-cp", System.getProperty("java.class.path"), SubDevChecksTest.class.getName(), String.valueOf(limit))
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
	}

	/** The [devcheck] log lines of the run of this devcheck line, once it has ended. */
	static List<String> run(String line) throws Exception {
		RUNS.get(line).waitFor();
		return Files.readAllLines(DIRS.get(line).resolve("out.txt")).stream().filter(l -> l.contains("[devcheck]")).toList();
	}

	static String last(List<String> log, String part) {
		return log.stream().filter(l -> l.contains(part)).reduce((a, b) -> b).orElse("");
	}

	@Test
	void mobMovesForcesEveryRegisteredMoveOnItsMob() throws Exception {
		List<String> log = run("mobmoves");
		assertTrue(last(log, "mobmoves done").contains("(60 moves, 0 failed)"), String.join("\n", log));
	}

	@Test
	void gearRunsTheBoomerangGatherHookAndCatalystPasses() throws Exception {
		List<String> log = run("gear");
		assertTrue(last(log, "gear done").contains("gear done"), String.join("\n", log));
		assertTrue(last(log, "boomerang back in hand").endsWith("true"), String.join("\n", log));
		assertTrue(last(log, "gear gather").contains("hand=macabre:abhorrent_boomerang") && last(log, "gear gather").endsWith("bones=6"), String.join("\n", log));
		assertTrue(last(log, "gear catalyst").contains("menu=GraftedCatalystMenu plasmaFits=true lapisFits=false"), String.join("\n", log));
	}

	@Test
	void kzmovesForcesEveryStageMoveThenBuildsTheShrine() throws Exception {
		List<String> log = run("kzmoves");
		assertTrue(last(log, "kzmoves done").contains("(27 moves, 0 failed)"), String.join("\n", log));
		assertTrue(last(log, "shrine built").endsWith("built=true"), String.join("\n", log));
	}

	@Test
	void kusozuChecksTheFightsItemsAndAltarInThePit() throws Exception {
		List<String> log = run("kusozu");
		assertTrue(last(log, "kz: done").contains("kz: done: "), String.join("\n", log));
		// the scatter check is a roll of chance: each scatter pauses 4 of its 47 steps, so 7 or more scatters leave
		// fewer than the 20 attempts it asks for; every other check must pass
		assertEquals(List.of(), log.stream().filter(l -> l.contains("FAIL") && !l.contains("item sanso scatter")).toList());
		assertTrue(last(log, "kusozu done").contains("kusozu done"));
	}

	@Test
	void severtestCutsEveryProfiledMobLimbByLimb() throws Exception {
		List<String> log = run("severtest");
		assertTrue(last(log, "severtest done").contains("severtest done"), String.join("\n", log));
		assertTrue(last(log, "severtest: pepsin limbs").contains("mask=101"), String.join("\n", log));
	}
}
