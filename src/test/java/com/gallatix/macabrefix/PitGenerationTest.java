/*
 * Checks Pit world generation in a started Game: biome placement, feature and structure growth
 * once a player reaches new chunks, and natural spawning. Tests 1 and 2 run first and compare
 * counts of placed blocks before and after the player arrives. Under JUnit's OrderAnnotation
 * orderer the unordered tests run after them. A FinalizeSpawnEvent listener, registered once,
 * counts natural spawns on this server into two static counters that the spawn test reads. The
 * last test instead starts a separate JVM with a devcheck script and asserts on that process's
 * printed output.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Pit as a player's world generates it: biomes on its own ground, features and structures in new chunks, natural spawns; the dev checks that read it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PitGenerationTest {
	static Game game;
	static ServerLevel pit;
	/**
	 * Incremented by the spawn listener; they are never reset, so they count over the whole class
	 * run.
	 */
	static int naturalSpawns, refusedSpawns;

	@BeforeAll
	static void start() {
		game = Game.start(false, true);
		pit = game.server().getLevel(ResourceKey.create(Registries.DIMENSION, StandIns.id("the_pit")));
		// Registered at LOWEST priority with receiveCancelled true, so it sees whether earlier
		// listeners cancelled the spawn and counts refused spawns too.
		NeoForge.EVENT_BUS.addListener(net.neoforged.bus.api.EventPriority.LOWEST, true, (FinalizeSpawnEvent e) -> {
			// The server check ignores spawns from other Game instances; the null check stops
			// counting once stop has cleared game, since the listener stays on the global bus.
			if (e.getSpawnType() == EntitySpawnReason.NATURAL && game != null && e.getLevel().getLevel().getServer() == game.server()) {
				if (e.isSpawnCancelled())
					refusedSpawns++;
				else
					naturalSpawns++;
			}
		});
	}

	@AfterAll
	static void stop() {
		// Nulling game makes the still-registered spawn listener ignore every later event.
		game = null;
	}

	/** The position a command's reply names. */
	static BlockPos at(String reply) {
		// Matches the first bracketed triple in the reply; y may be "~", as in "[120, ~, -48]",
		// which becomes BlockPos(120, 0, -48).
		Matcher m = Pattern.compile("\\[(-?\\d+), (-?\\d+|~), (-?\\d+)\\]").matcher(reply);
		assertTrue(m.find(), reply);
		return new BlockPos(Integer.parseInt(m.group(1)), m.group(2).equals("~") ? 0 : Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	/**
	 * Counts pit.getSetBlocks() entries inside a square of half-width r around near in x and z,
	 * ignoring y; with r = 40 around x = 0, x runs from -40 to 40.
	 */
	static int count(BlockPos near, int r, String... paths) {
		int n = 0;
		for (Map.Entry<BlockPos, BlockState> e : pit.getSetBlocks().entrySet()) {
			BlockPos p = e.getKey();
			if (Math.abs(p.getX() - near.getX()) > r || Math.abs(p.getZ() - near.getZ()) > r)
				continue;
			// Only the path is compared, so a block from any namespace with a matching path is
			// counted, and a repeated path adds twice.
			String path = BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).getPath();
			for (String s : paths)
				if (path.equals(s))
					n++;
		}
		return n;
	}

	@Test
	@Order(1)
	void theCortexIsFoundOnItsOwnGroundAndItsChunksGrowItsFeaturesWhenAPlayerComes() {
		// Teleporting into the Pit first makes the locate command search that dimension.
		game.teleport("macabre:the_pit", 0.5, 100, 0.5);
		BlockPos cortex = at(game.command("/locate biome macabre:cortex_core"));
		// The generator's OCEAN_FLOOR_WG height minus one gives the top solid block before any
		// feature is placed.
		int ground = pit.getChunkSource().getGenerator().getBaseHeight(cortex.getX(), cortex.getZ(), net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR_WG, pit, null) - 1;
		assertTrue(ground >= pit.getSeaLevel(), "dry land: " + ground);
		assertTrue(pit.getBlockState(cortex.atY(ground - 20)).is(StandIns.block("hard_stone")), "the settings' stone");
		// Zero matches near the cortex shows its features are not placed before the player gets
		// close.
		assertEquals(0, count(cortex, 40, "synapse_wire", "gyrus_matter", "bloody_flower", "redshroom", "fingers", "eyeflower", "mass_grass"), "nothing before it is generated");
		game.teleport("macabre:the_pit", cortex.getX() + 0.5, ground + 2, cortex.getZ() + 0.5);
		// One tick with the player at the cortex is enough to generate and decorate its chunks.
		game.tick(1);
		assertTrue(count(cortex, 40, "gyrus_matter") > 50, "gyrus patches");
		assertTrue(count(cortex, 40, "synapse_wire") > 10, "neuron grids on them");
		// a dimension without noise settings stays flat stone
		assertTrue(game.overworld().getBlockState(new BlockPos(cortex.getX(), 63, cortex.getZ())).is(Blocks.STONE));
		assertTrue(game.overworld().getBlockState(new BlockPos(cortex.getX(), 64, cortex.getZ())).isAir());
	}

	@Test
	@Order(2)
	void aButteStartsWhereItsSetPlacesItAndStandsInTheChunksAroundIt() {
		game.teleport("macabre:the_pit", 0.5, 100, 0.5);
		BlockPos butte = at(game.command("/locate structure macabre:mesa_butte"));
		assertEquals(0, count(butte, 24, "soaked_stone", "wet_stone", "moist_stone", "dry_stone"), "not built before its chunks are generated");
		// Arriving at y 250 puts the player above anything the butte builds.
		game.teleport("macabre:the_pit", butte.getX() + 0.5, 250, butte.getZ() + 0.5);
		game.tick(1);
		assertTrue(count(butte, 24, "wet_stone", "moist_stone", "dry_stone") > 200, "its strata");
		// The built surface must rise more than 15 above the generator's WORLD_SURFACE_WG height,
		// so the butte stands over the ground.
		assertTrue(pit.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, butte.getX(), butte.getZ()) > pit.getChunkSource().getGenerator()
				.getBaseHeight(butte.getX(), butte.getZ(), net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, pit, null) + 15, "risen over the ground");
	}

	@Test
	void mobsSpawnNaturallyInThePitByItsBiomesAndTheGuardRefusesThemElsewhere() {
		// Time 18000 is midnight, so the night-time spawn conditions hold during the wait.
		game.setTime(18000);
		game.teleport("macabre:the_pit", 0.5, 100, 0.5);
		BlockPos cortex = at(game.command("/locate biome macabre:cortex_core"));
		game.teleport("macabre:the_pit", cortex.getX() + 0.5, 150, cortex.getZ() + 0.5);
		// Invulnerable, so mobs spawning around the player cannot kill him during the 200 ticks.
		game.player().setInvulnerable(true);
		game.tick(200);
		assertTrue(naturalSpawns > 0, "natural spawns in the Pit");
		assertTrue(pit.getAllEntities().stream().anyMatch(e -> !(e instanceof net.minecraft.world.entity.player.Player) && e.getType().toString().startsWith("macabre:")));
		// the overworld's biome lists the Pit's mobs too: they are tried there, and refused
		game.overworld().setDefaultBiome(game.server().registryAccess().lookupOrThrow(Registries.BIOME).get(StandIns.id("cortex_core")).orElseThrow());
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(200);
		assertTrue(refusedSpawns > 0, "tried and refused");
		for (Entity e : game.overworld().getAllEntities())
			assertFalse(e.getType().toString().startsWith("macabre:"), e.toString());
	}

	@Test
	void theDevChecksAndTheAmbienceCommandFindThePitsBiomesAndStructuresFromTheProgramsStart() throws Exception {
		Path dir = Files.createTempDirectory("c-pitgen");
		// The devcheck file lists commands one per line and ends with an empty line, so the file
		// closes with a newline.
		Files.writeString(dir.resolve("devcheck"), String.join("\n", "gen", "biomes 1024 64", "spawns", "locate macabre:fold_crater", ""));
		// Launches host.Main with the same java binary and classpath, giving it its own run
		// directory under the temp folder and no client.
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-Dhost.runDir=" + dir.resolve("run"), "host.Main", "--noclient").directory(dir.toFile()).redirectErrorStream(true);
		Process proc = pb.start();
		proc.getOutputStream().write("tp 0.5 100 0.5 macabre:the_pit\n/macabredev ambience mirage\n".getBytes());
		// Closing stdin gives the child EOF after the two console lines.
		proc.getOutputStream().close();
		// Output is read to the end before waitFor, so a full pipe cannot stall the child; waitFor
		// then allows 120 seconds.
		String out = new String(proc.getInputStream().readAllBytes());
		assertTrue(proc.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
		for (String biome : new String[] {"bloody_sea", "cortex_core", "mortem_swamp", "deathless_valley", "gloom_forest", "cracked_cliffs", "tumor_peaks", "mountain_maw"})
			assertTrue(out.contains("[devcheck] gen: macabre:" + biome + " at "), biome + ": " + out);
		assertFalse(out.lines().anyMatch(l -> l.contains("[devcheck] gen: ") && l.contains("not found")), out);
		// The bloody_sea line must report an underwater share from 90.0 to 100.x percent.
		assertTrue(out.lines().anyMatch(l -> l.matches(".*\\[devcheck\\]\\s+bloody_sea .* underwater\\s+(9\\d|100)\\.\\d%.*")), "the sea lies under water");
		assertTrue(out.lines().anyMatch(l -> l.matches(".*\\[devcheck\\]\\s+monster\\s+\\w+ .*placementOK\\s+[1-9].*")), "cortex_core's spawn list is placed");
		assertTrue(out.contains("[devcheck] locate macabre:fold_crater at "), out);
		// The ambience command must report teleporting to one of the two named biomes.
		assertTrue(out.matches("(?s).*mirage started: teleported to (lifeless_pits|deathless_valley);.*"), out);
	}
}
