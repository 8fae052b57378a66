/*
 * Runs the Pit's terrain features directly on one shared flat overworld and counts blocks in boxes
 * around each spot to check what they placed. Each test works in its own patch far out on x, at
 * least 100 blocks from the others, so one test's blocks never land in another's count. The game
 * and level are set once for the class and kept across tests, so the @Order numbers fix the run.
 * The seacheck test launches its own separate game, and the two showcase tests come last because
 * they tick the shared game until their showcase stops it.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Pit's terrain as the program registers it: biome patches, neuron grids, the seabed, buttes and tumour spikes; its dev checks. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PitWorldgenTest {
	static Game game;
	static ServerLevel level;

	/**
	 * Runs once per class, so every test sees the blocks earlier tests left in the same level.
	 */
	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/**
	 * Turns a path into a registry id through StandIns.id and returns the block registered under
	 * it.
	 */
	static Block block(String path) {
		return BuiltInRegistries.BLOCK.getValue(StandIns.id(path));
	}

	/**
	 * Covers a square of half-width r, so 2r+1 blocks a side (r 20 gives 41x41), from y0 to y1
	 * inclusive; flag 2 sends each change to clients without neighbour updates.
	 */
	static void fill(BlockPos center, int r, int y0, int y1, BlockState state) {
		for (BlockPos p : BlockPos.betweenClosed(center.getX() - r, y0, center.getZ() - r, center.getX() + r, y1, center.getZ() + r))
			level.setBlock(p, state, 2);
	}

	/**
	 * Counts blocks matching test around center through StandIns.count, always on the shared
	 * level.
	 */
	static int count(BlockPos center, int r, int y0, int y1, Predicate<BlockState> test) {
		return StandIns.count(level, center, r, y0, y1, test);
	}

	@Test
	@Order(1)
	void moldAndWasteBiomesTurnOpenHardStoneIntoTheirFloorAndSprinkleIt() {
		// The two spots, and the bare-stone spot at x 4208, sit 100 blocks apart, so floors of
		// radius 20 and checks of radius 25 never overlap.
		BlockPos mold = new BlockPos(4008, 63, 8), waste = new BlockPos(4108, 63, 8);
		for (BlockPos o : new BlockPos[] {mold, waste})
			fill(o, 20, 63, 63, block("hard_stone").defaultBlockState());
		// A fixed seed makes the feature's random choices repeat, so the count thresholds below
		// hold on every run.
		assertTrue(MacabreExtraFeatures.MOLD_BIOME.place(level, null, RandomSource.create(3), mold));
		// The 41x41 layer holds 1681 blocks, so more than 200 molded means the feature converted a
		// broad area rather than one spot.
		assertTrue(count(mold, 20, 63, 63, s -> s.is(block("molded_stone"))) > 200, "a molded floor");
		assertTrue(count(mold, 20, 64, 64, s -> s.is(block("mold_sprout")) || s.is(block("mold_hairs")) || s.is(block("mold_fungus"))) > 10, "mold growth on it");
		// One layer down at y 62 nothing was filled, and the wider radius 25 checks that
		// conversion stays on the open surface.
		assertEquals(0, count(mold, 25, 62, 62, s -> s.is(block("molded_stone"))), "covered hard stone stays");
		assertTrue(MacabreExtraFeatures.WASTE_BIOME.place(level, null, RandomSource.create(4), waste));
		assertTrue(count(waste, 20, 63, 63, s -> s.is(block("wasted_grass"))) > 200, "a wasted floor");
		assertTrue(count(waste, 20, 64, 64, s -> s.is(block("wasted_bush")) || s.is(block("wasted_fungus")) || s.is(block("wasted_strains"))) > 10);
		// plain stone is no floor for them
		assertFalse(MacabreExtraFeatures.MOLD_BIOME.place(level, null, RandomSource.create(3), new BlockPos(4208, 63, 8)));
	}

	@Test
	@Order(2)
	void neuronGridsLayConnectedWireOnGyrusMatterOnly() {
		BlockPos o = new BlockPos(4008, 64, 208);
		// The same seed is tried first on ground with no gyrus matter, where the feature must
		// refuse, and then on a 29x29 gyrus layer at y 63.
		assertFalse(MacabreExtraFeatures.NEURON_GRID.place(level, null, RandomSource.create(5), o), "no gyrus matter");
		fill(o, 14, 63, 63, block("gyrus_matter").defaultBlockState());
		assertTrue(MacabreExtraFeatures.NEURON_GRID.place(level, null, RandomSource.create(5), o));
		Block wire = block("synapse_wire");
		int wires = 0, joined = 0;
		// Only y 64 is scanned, the row directly on top of the gyrus layer.
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 14, 64, o.getZ() - 14, o.getX() + 14, 64, o.getZ() + 14)) {
			BlockState s = level.getBlockState(p);
			if (!s.is(wire))
				continue;
			// Every wire counts, and it also counts as joined when its state text shows any
			// horizontal side set to true.
			wires++;
			// (the wire's own side properties)
			if (s.toString().matches(".*(north|east|south|west)=true.*"))
				joined++;
		}
		assertTrue(wires >= 17, "outlines and connectors: " + wires);
		// wires / 2 is integer division: with 17 wires at least 9 must be joined.
		assertTrue(joined > wires / 2, "wires join their neighbours: " + joined + "/" + wires);
	}

	@Test
	@Order(3)
	void theSeabedGrowsWaterloggedPlantsOnItsFloor() {
		// one chunk of sea: floor at 40, water up to the sea level
		BlockPos c = new BlockPos(4008, 0, 408);
		fill(c, 8, 41, 62, Blocks.WATER.defaultBlockState());
		fill(c, 8, 63, 63, Blocks.WATER.defaultBlockState());
		// Up to four seeds are tried, stopping at the first one that places, with the feature
		// given the spot at y 64, one above sea level.
		boolean placed = false;
		for (int seed = 0; seed < 4 && !placed; seed++)
			placed = MacabreExtraFeatures.SEABED_CARVE.place(level, null, RandomSource.create(seed), c.atY(64));
		assertTrue(placed);
		int plants = 0;
		// The scan runs from -8 to +7 on each axis, 16x16 columns, through the water rows 41 to
		// 62.
		for (BlockPos p : BlockPos.betweenClosed(c.getX() - 8, 41, c.getZ() - 8, c.getX() + 7, 62, c.getZ() + 7)) {
			BlockState s = level.getBlockState(p);
			String path = BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath();
			// Plants are recognised only by the ba_ prefix on their registry path, whatever the
			// namespace.
			if (path.startsWith("ba_")) {
				plants++;
				// The block below must be neither air nor hold any fluid, so a plant standing on
				// another waterlogged plant fails as well.
				assertFalse(level.getBlockState(p.below()).isAir() || !level.getBlockState(p.below()).getFluidState().isEmpty(), "on the floor at " + p);
				// Above only needs to be non-air: water or another plant both pass.
				assertFalse(level.getBlockState(p.above()).isAir(), "under water at " + p);
			}
		}
		assertTrue(plants > 40, "60% of the columns: " + plants);
	}

	@Test
	@Order(4)
	void aButteRisesInStrataOnFirmGroundAndItsStructurePieceRebuildsItInEachChunk() {
		BlockPos o = new BlockPos(4008, 64, 608);
		// At y 69 the fresh spot has only air beneath, so the butte must be refused; the same seed
		// at y 64 must then succeed.
		assertFalse(MacabreExtraFeatures.MESA_BUTTE.place(level, null, RandomSource.create(6), o.above(5)), "nothing firm below");
		assertTrue(MacabreExtraFeatures.MESA_BUTTE.place(level, null, RandomSource.create(6), o));
		// Climbs from 64 while the block above is not air, so top ends on the highest solid row of
		// the centre column.
		int top = 64;
		while (!level.getBlockState(o.atY(top + 1)).isAir())
			top++;
		// top - 64 counts rows above the base, while the message adds the base row; with top at 90
		// the check sees 26 and the message prints 27.
		assertTrue(top - 64 >= 23 && top - 64 <= 43, "24-43 rows: " + (top - 63));
		// Each of the four strata must appear somewhere in the 33x33 box between the base and the
		// top.
		for (String s : new String[] {"soaked_stone", "wet_stone", "moist_stone", "dry_stone"})
			assertTrue(count(o, 16, 64, top, st -> st.is(block(s))) > 0, s);
		// the structure: never on the flat world's shore-level ground
		MesaButteStructure butte = MesaButteStructure.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"biomes\": [], \"scale\": 1.0}")).getOrThrow();
		// Chunk (300, 50) spans x 4800-4815 and z 800-815 on the flat ground, where generate must
		// return no piece.
		assertTrue(butte.generate(level, new ChunkPos(300, 50)).isEmpty(), "no dry land above the sea level");
		// a saved piece, loaded again, rebuilds the same butte clipped to the chunk it is given
		BlockPos c = new BlockPos(4408, 64, 608);
		StructurePiece piece = new MesaButteStructure.Piece(c, 1.0, 77L);
		// The piece is saved to a tag and its Seed entry checked, then reloaded through the
		// registered piece type, so the reloaded piece does the building.
		CompoundTag tag = piece.createTag(null);
		assertEquals(77L, tag.getLongOr("Seed", 0));
		StructurePiece loaded = MacabreStructures.MESA_BUTTE_PIECE.load(null, tag);
		ChunkPos chunk = new ChunkPos(c);
		// Chunk (275, 38) gives x 4400-4415 and z 608-623, over the level's full height, as the
		// clip box handed to postProcess.
		BoundingBox box = new BoundingBox(chunk.getMinBlockX(), level.getMinY(), chunk.getMinBlockZ(), chunk.getMaxBlockX(), level.getMaxY(), chunk.getMaxBlockZ());
		loaded.postProcess(level, null, null, RandomSource.create(0), box, chunk, c);
		assertTrue(count(c, 8, 64, 120, s -> !s.isAir()) > 100, "the butte in its chunk");
		// c.east(24) with radius 6 covers x 4426-4438, entirely outside x 4400-4415, so any block
		// there would mean the piece ignored its box.
		assertEquals(0, count(c.east(24), 6, 64, 120, s -> !s.isAir()), "nothing outside the chunk");
	}

	@Test
	@Order(5)
	void aTumorSpikeRisesFromTheFloorAtTheChunkMiddle() {
		// Equal min and max sizes pin the spike at size 30, so the height and Size checks have a
		// fixed target.
		TumorSpikeStructure spike = TumorSpikeStructure.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"biomes\": [], \"min_size\": 30, \"max_size\": 30}")).getOrThrow();
		ChunkPos chunk = new ChunkPos(300, 80);
		// The world is read right after generate, with no postProcess call, so generate must have
		// built the spike itself.
		var pieces = spike.generate(level, chunk);
		assertEquals(1, pieces.size());
		BlockPos mid = new BlockPos(chunk.getMiddleBlockX(), 63, chunk.getMiddleBlockZ());
		assertTrue(level.getBlockState(mid.above(5)).is(block("hard_stone")), "a hard stone core");
		int top = 64;
		while (!level.getBlockState(mid.atY(top + 1)).isAir())
			top++;
		// Height is measured from the floor row 63 up to the last solid row of the middle column.
		assertTrue(top - 63 >= 190, "size 30 stands about 195 high: " + (top - 63));
		assertTrue(count(mid, 30, 64, top, s -> s.is(block("dr_dirt"))) > 0, "dried dirt above the flame line");
		assertTrue(level.getBlockState(mid.atY(top)).is(block("tumor_dirt")), "a tumour cap on the tip");
		// The saved piece must carry the size it was built with.
		assertEquals(30, pieces.get(0).createTag(null).getIntOr("Size", 0));
	}

	@Test
	@Order(6)
	void aSeacheckFileLogsTheBloodySeaSurveyAtStart() throws Exception {
		// a game of its own, started as the host program in a directory holding the seacheck file
		Path dir = Files.createTempDirectory("c-seacheck");
		// The file is empty; only its presence in the child's working directory matters.
		Files.writeString(dir.resolve("seacheck"), "");
		// The child uses this JVM's java binary and classpath, runs host.Main without a client in
		// the temp directory, and merges stderr into stdout so one stream holds everything.
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-Dhost.runDir=" + dir.resolve("run"), "host.Main", "--noclient").directory(dir.toFile()).redirectErrorStream(true);
		Process proc = pb.start();
		// Closing stdin gives the child end of input straight away.
		proc.getOutputStream().close();
		// The whole output is read before waitFor, so the child can never stall on a full pipe;
		// this returns once the child closes its output.
		String out = new String(proc.getInputStream().readAllBytes());
		// waitFor returns true only if the child exits within 120 seconds.
		assertTrue(proc.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
		// the program's Pit is generated: the survey finds the sea, its gore sand bed and its plants on the floor
		assertTrue(out.lines().anyMatch(l -> l.matches(".*\\[seacheck\\] bloody_sea near .*seabed\\(gore_sand\\) [1-9].*plants ON FLOOR [1-9]\\d* vs FLOATING 0.*")), out.lines().filter(l -> l.contains("seacheck")).toList().toString());
	}

	/**
	 * Sends both System.out and System.err into one autoflushing buffer while run executes, and
	 * the finally restores the original streams even if run throws.
	 */
	static String captured(Runnable run) {
		PrintStream err = System.err, out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		System.setOut(new PrintStream(log, true));
		try {
			run.run();
		} finally {
			System.setErr(err);
			System.setOut(out);
		}
		return log.toString();
	}

	@Test
	@Order(7)
	void theNewMobsShowcasePlaysEachClipThenKillsItsMobsAndHalts() {
		// what the devcheck line "newmobs" sets at server start (the file is read from the working directory all test JVMs share)
		NewMobsDevTest.on = true;
		// Ticks one at a time, at most 700 ticks, and stops as soon as the showcase clears its on
		// flag.
		String log = captured(() -> {
			for (int t = 0; t < 700 && NewMobsDevTest.on; t++)
				game.tick(1);
		});
		assertFalse(NewMobsDevTest.on, "it ran to its end");
		assertFalse(game.server().isRunning(), "and halted the server");
		// Each of the three clips must log its step for the mosquito, with the mob not yet
		// removed.
		for (String clip : new String[] {"idle", "attack", "death"})
			assertTrue(log.contains("[devcheck] newmobs step " + clip + " macabre:mosquito removed=false"), clip + ": " + log);
		assertTrue(log.contains("newmobs macabre:pepsin dying=true"), "the death clip kills them");
	}

	@Test
	@Order(8)
	void theTurboShowcasePlacesEveryTurboMobThenSwimsAGorewakeWithItsSegments() {
		// what the devcheck line "turbo" sets at server start
		TurboDevTest.on = true;
		String log = captured(() -> {
			for (int t = 0; t < 700 && TurboDevTest.on; t++)
				game.tick(1);
		});
		assertFalse(TurboDevTest.on, "it ran to its end");
		// The exact count of 21 must appear in the placement line.
		assertTrue(log.contains("[devcheck] turbo 21 mobs placed"), log);
		assertTrue(log.lines().anyMatch(l -> l.matches(".*\\[devcheck\\] turbo gorewake pos=.* segments=[1-9].*")), "the gorewake trails its segments: " + log);
		assertTrue(log.contains("[devcheck] turbo done"));
	}
}
