/*
 * Builds the mod's structures and features in a server-only overworld and checks the blocks they
 * leave. structure() reads a structure from its JSON form with the codec of its registered type,
 * and count() tallies matching block states around a centre. The swamp arch and fold crater are
 * generated through generate, while the cliff spire's piece is post-processed chunk by chunk by
 * hand. The intestine corridor and the adipocere and rugae patches are placed directly as
 * features, and one test only parses the biome modifier's JSON. Each test uses coordinates far
 * from the others so their blocks never mix in the counts.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import host.Game;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's structures built chunk by chunk as world generation builds them (swamp arches, cliff spires, fold craters), and the intestine corridor. */
class ArchesAndSpiresTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
		// blocks the structures use that the mod registers nowhere
		for (String b : new String[] {"mortem_growth", "mortem_tails", "dead_log", "medium_dead_log", "slim_dead_log"})
			StandIns.block(b);
	}

	/** A structure as its JSON file would declare it, read by its registered type's codec. */
	static Structure structure(String json) {
		// The type field is taken out to choose the codec; the remaining fields are what that
		// codec parses.
		var obj = JsonParser.parseString(json).getAsJsonObject();
		var type = BuiltInRegistries.STRUCTURE_TYPE.getValue(net.minecraft.resources.Identifier.parse(obj.remove("type").getAsString()));
		assertNotNull(type);
		// RegistryOps lets the codec resolve registry references such as biomes.
		return type.codec().codec().parse(RegistryOps.create(JsonOps.INSTANCE, level.registryAccess()), obj).getOrThrow();
	}

	static Block block(String path) {
		return BuiltInRegistries.BLOCK.getValue(StandIns.id(path));
	}

	static int count(BlockPos c, int r, int y0, int y1, Predicate<BlockState> test) {
		return StandIns.count(level, c, r, y0, y1, test);
	}

	@Test
	void aSwampArchRisesInHardStoneCappedWithMortemDirt() {
		// Chunk 400 starts at block x 6400, well apart from the chunks the other tests use.
		ChunkPos chunk = new ChunkPos(400, 0);
		var pieces = structure("{\"type\": \"macabre:swamp_arch\", \"biomes\": [], \"min_size\": 10, \"max_size\": 18}").generate(level, chunk);
		assertEquals(1, pieces.size());
		BlockPos mid = new BlockPos(chunk.getMiddleBlockX(), 64, chunk.getMiddleBlockZ());
		// At least 50 hard stone blocks within 40 blocks, from ground level 64 upwards.
		assertTrue(count(mid, 40, 64, 120, s -> s.is(block("hard_stone"))) > 50, "hard stone above the ground");
		assertTrue(count(mid, 40, 64, 130, s -> s.is(block("mortem_dirt"))) > 0, "mortem dirt on the tops");
		assertTrue(count(mid, 40, 64, 130, s -> s.is(block("damp_dirt"))) > 0, "damp dirt under it");
		assertTrue(count(mid, 40, 64, 140, s -> s.is(block("mortem_growth"))) > 0, "growth on half the columns");
	}

	@Test
	void aCliffSpireNeedsDryLandAboveTheSeaAndBuildsItsBandedRockThere() {
		ChunkPos chunk = new ChunkPos(420, 0);
		Structure spire = structure("{\"type\": \"macabre:cliff_spire\", \"biomes\": []}");
		assertTrue(spire.generate(level, chunk).isEmpty(), "the flat world's ground lies at sea level: no spire");
		// the piece itself, as a start on higher ground places it chunk by chunk
		BlockPos base = new BlockPos(chunk.getMiddleBlockX(), 64, chunk.getMiddleBlockZ());
		// Seed 42 fixes the piece's random shape, so the result is the same on every run.
		var piece = new CliffSpireStructure.Piece(base, 42L);
		var box = piece.getBoundingBox();
		// Calls postProcess once for each chunk the bounding box touches, each time clipped to
		// that chunk at full height, as world generation does. Shifting right by 4 turns block
		// coordinates into chunk coordinates.
		for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
			for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
				ChunkPos cp = new ChunkPos(cx, cz);
				piece.postProcess(level, null, level.getChunkSource().getGenerator(), RandomSource.create(0), new net.minecraft.world.level.levelgen.structure.BoundingBox(cp.getMinBlockX(), level.getMinY(), cp.getMinBlockZ(), cp.getMaxBlockX(), level.getMaxY(), cp.getMaxBlockZ()), cp, base);
			}
		int top = 64;
		// Keeps climbing while either of the next two blocks is not air, so a single gap does not
		// end the scan early; top stops just below two air blocks.
		while (!level.getBlockState(base.atY(top + 1)).isAir() || !level.getBlockState(base.atY(top + 2)).isAir())
			top++;
		// The height is measured from the base at y 64.
		assertTrue(top - 64 >= 100, "110 to 179 tall: " + (top - 64));
		for (String b : new String[] {"damp_dirt", "living_dirt", "bloodweed", "soaked_log"})
			assertTrue(count(base, 22, 0, 260, s -> s.is(block(b))) > 0, b);
		for (String rock : new String[] {"hard_stone", "brittlestone", "weak_stone"})
			assertTrue(count(base, 20, 64, 250, s -> s.is(block(rock))) > 0, rock);
	}

	@Test
	void foldCraterPiecesCarveTheSameCraterChunkByChunk() {
		ChunkPos chunk = new ChunkPos(440, 0);
		var pieces = structure("{\"type\": \"macabre:fold_crater\", \"biomes\": []}").generate(level, chunk);
		assertEquals(1, pieces.size());
		BlockPos mid = new BlockPos(chunk.getMiddleBlockX(), 63, chunk.getMiddleBlockZ());
		assertTrue(level.getBlockState(mid).isAir(), "the middle is carved out");
		assertTrue(count(mid, 24, 40, 63, s -> s.is(block("mucosa"))) > 100, "a mucosa floor");
		assertTrue(count(mid, 60, 30, 70, s -> s.is(block("rugae_fold"))) > 0 && count(mid, 60, 30, 70, s -> s.is(block("chyme_slurry"))) > 0, "rugae and chyme stubble");
	}

	@Test
	void theIntestineCorridorWindsARingOfIntestineAroundAnOpenCore() {
		// x 7208 lies in chunk 450, away from the structure tests.
		BlockPos o = new BlockPos(7208, 40, 8);
		assertTrue(new IntestineCorridorFeature().place(level, null, RandomSource.create(3), o));
		int walls = count(o, 24, 0, 63, s -> s.is(block("intestine")));
		int air = count(o, 24, 0, 63, s -> s.is(Blocks.CAVE_AIR));
		assertTrue(walls > 28 * 10, "ring blocks: " + walls);
		assertTrue(air > 28 * 4, "the open core: " + air);
		// Scans 40 blocks out in every direction. Every intestine block must lie in the origin's
		// chunk or one of its eight neighbours, and at least 15 blocks above the world's floor.
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 40, 0, o.getZ() - 40, o.getX() + 40, 63, o.getZ() + 40))
			if (level.getBlockState(p).is(block("intestine")))
				assertTrue(Math.abs((p.getX() >> 4) - (o.getX() >> 4)) <= 1 && Math.abs((p.getZ() >> 4) - (o.getZ() >> 4)) <= 1 && p.getY() >= level.getMinY() + 15, "outside its chunks at " + p);
	}

	@Test
	void theEverywhereBiomeModifierReadsItsFeaturesAndStepAndNeedsBoth() {
		var codec = net.neoforged.neoforge.registries.NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.getValue(StandIns.id("add_features_everywhere"));
		assertNotNull(codec, "registered for its JSON type");
		var ops = RegistryOps.create(JsonOps.INSTANCE, level.registryAccess());
		var read = codec.codec().parse(ops, JsonParser.parseString("{\"features\": [], \"step\": \"vegetal_decoration\"}"));
		assertEquals(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION, ((MacabreAnyBiomeFeatures) read.getOrThrow()).step());
		// Without a step the parse must report an error.
		assertTrue(codec.codec().parse(ops, JsonParser.parseString("{\"features\": []}")).error().isPresent(), "no step: an error");
	}

	@Test
	void theAdipocerePatchSeeksLividityGroundNearbyAndLiesOnlyOnIt() {
		BlockPos o = new BlockPos(7400, 64, 8);
		// No ground has been laid yet, so this first attempt must fail.
		assertFalse(MacabreExtraFeatures.ADIPOCERE_PATCH.place(level, null, RandomSource.create(4), o), "no lividity ground within 7");
		// A 7x7 lividity square centred five blocks east of o at y 63, the level just below o.
		BlockPos ground = o.offset(5, -1, 0);
		for (BlockPos p : BlockPos.betweenClosed(ground.offset(-3, 0, -3), ground.offset(3, 0, 3)))
			level.setBlock(p, block("lividity_block").defaultBlockState(), 2);
		assertTrue(MacabreExtraFeatures.ADIPOCERE_PATCH.place(level, null, RandomSource.create(4), o));
		int laid = 0;
		// Scans a 25x25 area at y 64, and every adipocere block found must sit on lividity.
		for (BlockPos p : BlockPos.betweenClosed(o.offset(-12, 0, -12), o.offset(12, 0, 12)))
			if (level.getBlockState(p).is(block("adipocere"))) {
				laid++;
				assertTrue(level.getBlockState(p.below()).is(block("lividity_block")), "on lividity only: " + p);
			}
		assertTrue(laid > 0);
		// the rugae patch repaints bare ground with mucosa
		BlockPos r = new BlockPos(7500, 64, 8);
		assertTrue(MacabreExtraFeatures.RUGAE_PATCH.place(level, null, RandomSource.create(5), r));
		assertTrue(level.getBlockState(r.below()).is(block("mucosa")));
	}
}
