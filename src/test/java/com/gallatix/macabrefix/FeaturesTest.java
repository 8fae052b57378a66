/*
 * Calls world-generation features directly on a flat test overworld whose ground is stone up to y
 * 63. It then inspects the blocks around each origin to see where a feature builds, what it
 * refuses, and which block ids it uses. Each test gets its blocks through block, works at its own
 * distant x so results do not overlap, and may lay ground or water first with setBlock. Features
 * get a null generator and a seeded RandomSource, so each outcome repeats for a given seed. The
 * missing-block test is ordered to run before the rest.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** World features place their blocks when called on the flat overworld (stone up to y 63); each test uses its own area. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FeaturesTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/**
	 * Several tests call this and throw away the result, only so the blocks the feature names are
	 * looked up before it runs.
	 */
	static Block block(String path) {
		return StandIns.block(path);
	}

	/**
	 * Gives the registry id of the block at pos as namespace:path, for example "minecraft:stone"
	 * on the flat ground.
	 */
	static String id(BlockPos pos) {
		return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
	}

	/**
	 * Tallies the states that match test in a square of radius r around center, from y0 to y1. The
	 * tests pass y0 == y1 to check a single layer, so both ends count.
	 */
	static int count(BlockPos center, int r, int y0, int y1, Predicate<BlockState> test) {
		return StandIns.count(level, center, r, y0, y1, test);
	}

	/**
	 * Fills a (2r+1) by (2r+1) block from y0 to y1 with water source; for r 12 that is 25 by 25.
	 * Flag 2 alone leaves out neighbour updates.
	 */
	static void fillWater(BlockPos center, int r, int y0, int y1) {
		for (BlockPos p : BlockPos.betweenClosed(center.getX() - r, y0, center.getZ() - r, center.getX() + r, y1, center.getZ() + r))
			level.setBlock(p, Blocks.WATER.defaultBlockState(), 2);
	}

	@Test
	@Order(1)
	void featuresPlaceNothingWhenTheirBlocksAreMissing() {
		RandomSource r = RandomSource.create(1);
		BlockPos o = new BlockPos(-3000, 64, 0);
		// An unknown plant id must make place return false and leave only stone, water and air
		// within 8 blocks from y 60 to 130.
		assertFalse(new ScatterPlantFeature("macabre:no_such_plant", null, 1, 2).place(level, null, r, o));
		assertEquals(0, count(o, 8, 60, 130, s -> !s.isAir() && !s.is(Blocks.STONE) && !s.is(Blocks.WATER)));
		// (the tumour, seabed and marsh-tree blocks are registered by the mod now, so only these can be missing)
		// a marsh pool whose rim id is unknown falls back to grass, not air
		BlockPos pool = new BlockPos(-3200, 64, 0);
		boolean pooled = new MarshPoolFeature("macabre:no_such_rim", null).place(level, null, RandomSource.create(2), pool);
		// The pool is dug at y 64 into stone, and the rim layer y 63 within 7 blocks must hold
		// some grass.
		assertTrue(pooled && count(pool, 7, 63, 63, s -> s.is(Blocks.GRASS_BLOCK)) > 0, "MarshPoolFeature rim fallback");
	}

	@Test
	void necrosisZoneCoversTheGroundWithOneTypeAndItsSheetOnTheRim() {
		Set<String> types = new HashSet<>();
		// Builds eight zones 40 blocks apart, x 1000 to 1280, each from its own seed; seed 0 gives
		// RandomSource.create(0).
		for (int seed = 0; seed < 8; seed++) {
			BlockPos o = new BlockPos(1000 + seed * 40, 64, 0);
			// All four necrosis types and their sheets are looked up every round, so the feature
			// can roll any of them.
			for (String t : new String[] {"coagulative", "liquefactive", "caseous", "gangrene"}) {
				block("necrosis_" + t);
				block("necrosis_" + t + "_sheet");
			}
			assertTrue(new NecrosisZoneFeature().place(level, null, RandomSource.create(seed * 0x9E3779B97F4A7C15L), o));
			// The block under the origin is the core, and its id is the type every later check in
			// this round compares against.
			String core = id(o.below());
			assertTrue(core.startsWith("macabre:necrosis_"), core);
			types.add(core);
			// every placed block is of the core's type: full blocks in the ground, sheets one up
			assertEquals(0, count(o, 7, 63, 63, s -> !s.is(Blocks.STONE) && !BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString().equals(core)));
			assertEquals(0, count(o, 7, 64, 64, s -> !s.isAir() && !BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString().equals(core + "_sheet")));
			assertTrue(level.getBlockState(o).isAir(), "no sheet over the core");
			// Layer 62 stays stone, so the zone replaces only the top ground layer.
			assertEquals(0, count(o, 7, 62, 62, s -> !s.is(Blocks.STONE)));
		}
		// Across eight seeds more than one type must appear, which shows the type is rolled on
		// each call.
		assertTrue(types.size() > 1, "the type is rolled per zone: " + types);
	}

	@Test
	void seabedSedimentLaysSoakedStoneAndGrowsCoralOnlyIntoWater() {
		Block soaked = block("soaked_stone");
		block("bone_spikes");
		block("boneshroom");
		block("spine");
		int colonies = 0;
		for (int seed = 0; seed < 6; seed++) {
			BlockPos o = new BlockPos(2000 + seed * 40, 64, 0);
			// Water from 64 to 80 over a 25 by 25 square turns the stone at 63 into a seabed.
			fillWater(o, 12, 64, 80);
			assertTrue(new SeabedSedimentFeature().place(level, null, RandomSource.create(seed), o));
			assertTrue(level.getBlockState(o.below()).is(soaked), "disc on the seabed");
			// Nothing may reach from the top of the water at 80 up to 120.
			assertEquals(0, count(o, 14, 81, 120, s -> !s.isAir()), "nothing grows out of the water");
			// Soaked stone found between 66 and 80 counts as a grown colony. A single seed may
			// grow none, so only the total over six seeds must be above zero.
			if (count(o, 12, 66, 80, s -> s.is(soaked)) > 0)
				colonies++;
		}
		// The six seeds used x 2000 to 2200; the dry-land call after this uses x 2400, where no
		// water was poured.
		assertTrue(colonies > 0, "85% of calls grow a colony");
		// on dry land there is no seabed
		assertFalse(new SeabedSedimentFeature().place(level, null, RandomSource.create(1), new BlockPos(2400, 64, 0)));
	}

	@Test
	void scatterPlantsStandOnTheirGroundAndTallPlantsGetBothHalves() {
		Block grass = block("rigor_grass");
		Block dirt = block("mortem_dirt");
		BlockPos o = new BlockPos(4000, 64, 0);
		// the required ground covers only the east half
		for (BlockPos p : BlockPos.betweenClosed(o.getX() + 1, 63, o.getZ() - 4, o.getX() + 4, 63, o.getZ() + 4))
			level.setBlock(p, dirt.defaultBlockState(), 2);
		// With 2 and 3 as the last arguments, the loop checks every plant base at 64. Each must
		// have dirt under it and grass above it, with no grass 3 up, so stems are 2 or 3 blocks.
		assertTrue(new ScatterPlantFeature("macabre:rigor_grass", "macabre:mortem_dirt", 2, 3).place(level, null, RandomSource.create(3), o));
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 4, 64, o.getZ() - 4, o.getX() + 4, 64, o.getZ() + 4))
			if (level.getBlockState(p).is(grass)) {
				assertTrue(level.getBlockState(p.below()).is(dirt), "plant off its ground at " + p);
				assertTrue(level.getBlockState(p.above()).is(grass), "stem of at least 2");
				assertFalse(level.getBlockState(p.above(3)).is(grass), "stem of at most 3");
			}
		BlockPos t = new BlockPos(4100, 64, 0);
		// The six-argument form is used for a two-block plant. The check expects the halves at t
		// and t+1 and air at t+2, so the plant is placed once and not stacked.
		assertTrue(new ScatterPlantFeature("minecraft:tall_grass", null, 1, 3, 0, 1).place(level, null, RandomSource.create(3), t));
		assertTrue(level.getBlockState(t).is(Blocks.TALL_GRASS) && level.getBlockState(t.above()).is(Blocks.TALL_GRASS));
		assertTrue(level.getBlockState(t.above(2)).isAir(), "a tall plant is placed once");
	}

	@Test
	void tumorMoundIsASkinDomeCappedWithTheTumorColumn() {
		Block skin = block("skin"), down = block("big_tumor_down"), mid = block("big_tumor_middle"), top = block("big_tumor_top");
		BlockPos o = new BlockPos(5000, 64, 0);
		assertTrue(new TumorMoundFeature().place(level, null, RandomSource.create(4), o));
		// Climbs from 64 through the skin; the first block that is not skin must be the bottom of
		// the tumour column, followed by its middle and top.
		int y = 64;
		while (level.getBlockState(o.atY(y)).is(skin))
			y++;
		assertTrue(y > 64, "skin under the cap");
		assertTrue(level.getBlockState(o.atY(y)).is(down));
		assertTrue(level.getBlockState(o.atY(y + 1)).is(mid));
		assertTrue(level.getBlockState(o.atY(y + 2)).is(top));
	}

	@Test
	void marshPoolFillsAHollowWithFluidRimmedByItsGround() {
		Block rim = block("mortem_dirt");
		Block floor = block("damp_dirt");
		BlockPos o = new BlockPos(6000, 64, 0);
		// Expects water at 63 under the origin, a mortem dirt rim in layer 63, and damp dirt or
		// stone between 56 and 62.
		assertTrue(new MarshPoolFeature("macabre:mortem_dirt", "macabre:damp_dirt").place(level, null, RandomSource.create(5), o));
		assertTrue(level.getBlockState(o.below()).is(Blocks.WATER));
		assertTrue(count(o, 7, 63, 63, s -> s.is(rim)) > 0, "rim at the surface");
		assertTrue(count(o, 7, 56, 62, s -> s.is(floor)) + count(o, 7, 56, 62, s -> s.is(Blocks.STONE)) > 0);
		assertEquals(0, count(o, 7, 63, 63, s -> s.is(floor)), "floor only below the surface");
		// a pool is not dug over fluid
		assertFalse(new MarshPoolFeature("macabre:mortem_dirt", "macabre:damp_dirt").place(level, null, RandomSource.create(5), o.above()));
	}

	@Test
	void villusStalksGrowOnlyOnMucosaAsStemCoilAndCap() {
		Block mucosa = block("mucosa"), bottom = block("villus_stalk_bottom"), coil = block("villus_stalk"), top = block("villus_stalk_top");
		BlockPos o = new BlockPos(7000, 64, 0);
		// Mucosa covers only x to x+4, the origin column and the east side, so stalks to the west
		// would show as off-ground.
		for (BlockPos p : BlockPos.betweenClosed(o.getX(), 63, o.getZ() - 4, o.getX() + 4, 63, o.getZ() + 4))
			level.setBlock(p, mucosa.defaultBlockState(), 2);
		assertTrue(new VillusStalkFeature().place(level, null, RandomSource.create(6), o));
		int stalks = 0;
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 4, 64, o.getZ() - 4, o.getX() + 4, 64, o.getZ() + 4)) {
			if (!level.getBlockState(p).is(bottom))
				continue;
			stalks++;
			assertTrue(level.getBlockState(p.below()).is(mucosa), "on mucosa only");
			BlockPos q = p.above();
			// Walks up through the coil blocks above the bottom; q stops on the first other block,
			// which must be the top. A top 1 to 3 above the bottom means 2 to 4 blocks counting
			// the bottom.
			while (level.getBlockState(q).is(coil))
				q = q.above();
			assertTrue(level.getBlockState(q).is(top), "capped at " + q);
			assertTrue(q.getY() - p.getY() >= 1 && q.getY() - p.getY() <= 3, "2 to 4 tall");
		}
		assertTrue(stalks > 0);
	}

	@Test
	void seabedPlantsStandWaterloggedOnTheFloorUnderWater() {
		// Each listed plant is looked up first; the count below recognises the plants by a "ba_"
		// path prefix.
		for (String ba : SeabedPlantFeature.PLANTS)
			block(ba);
		BlockPos o = new BlockPos(8000, 64, 0);
		fillWater(o, 4, 64, 70);
		assertTrue(new SeabedPlantFeature().place(level, null, RandomSource.create(7), o));
		int plants = count(o, 4, 64, 64, st -> BuiltInRegistries.BLOCK.getKey(st.getBlock()).getPath().startsWith("ba_"));
		// Between 1 and 6 plants must stand at layer 64 in the 9 by 9 area, and 65 to 70 must stay
		// plain water.
		assertTrue(plants >= 1 && plants <= 6, "plants " + plants);
		assertEquals(0, count(o, 4, 65, 70, st -> !st.is(Blocks.WATER)), "only on the floor");
	}

	@Test
	void plantMixesScatterOverTheirGroundOnly() {
		Block a = block("mix_a"), b = block("mix_b"), ground = block("rotting_dirt");
		BlockPos o = new BlockPos(9000, 64, 0);
		// Rotting dirt covers only z-4 to z, the north half; the check at 296 catches any plant
		// placed on the stone half.
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 4, 63, o.getZ() - 4, o.getX() + 4, 63, o.getZ()))
			level.setBlock(p, ground.defaultBlockState(), 2);
		// The third id has no block, yet place still returns true, and only mix_a or mix_b may
		// appear.
		assertTrue(new MultiPlantScatterFeature(new String[] {"macabre:mix_a", "macabre:mix_b", "macabre:not_there"}, "macabre:rotting_dirt").place(level, null, RandomSource.create(8), o));
		int placed = 0;
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 4, 64, o.getZ() - 4, o.getX() + 4, 64, o.getZ() + 4))
			if (level.getBlockState(p).is(a) || level.getBlockState(p).is(b)) {
				placed++;
				assertTrue(level.getBlockState(p.below()).is(ground), "off its ground at " + p);
			}
		assertTrue(placed > 0);
		assertEquals(0, count(o, 4, 64, 64, st -> !st.isAir() && !st.is(a) && !st.is(b)), "unknown ids are skipped");
	}

	@Test
	void decayPatchesRepaintTheGroundOrLieOnItAsADecal() {
		Block top = block("decay_top"), under = block("decay_under");
		BlockPos o = new BlockPos(10000, 64, 0);
		// With 2 and 4 as tested, the top block goes at 63, the under block at 62 and 61, and
		// stone comes back at 60.
		assertTrue(new DecayPatchFeature("macabre:decay_top", "macabre:decay_under", 2, 4).place(level, null, RandomSource.create(9), o));
		assertTrue(level.getBlockState(o.below()).is(top));
		assertTrue(level.getBlockState(o.below(2)).is(under) && level.getBlockState(o.below(3)).is(under));
		assertTrue(level.getBlockState(o.below(4)).is(Blocks.STONE));
		assertEquals(0, count(o, 5, 64, 70, st -> !st.isAir()), "nothing above the ground");
		BlockPos d = new BlockPos(10100, 64, 0);
		// asDecal puts the top block on the ground at 64 and leaves 60 to 63 as stone. The extra
		// fifth argument after this names a required ground, and plain stone there makes place
		// return false.
		assertTrue(new DecayPatchFeature("macabre:decay_top", "macabre:decay_under", 2, 4).asDecal().place(level, null, RandomSource.create(9), d));
		assertTrue(level.getBlockState(d).is(top));
		assertEquals(0, count(d, 5, 60, 63, st -> !st.is(Blocks.STONE)), "a decal leaves the ground");
		// with a required ground that is not there, nothing
		assertFalse(new DecayPatchFeature("macabre:decay_top", "macabre:decay_under", 2, 4, "macabre:mortem_dirt").place(level, null, RandomSource.create(9), new BlockPos(10200, 64, 0)));
	}

	@Test
	void surfaceVeinsPaintTheSurfaceAndTheLayerBelowWithinTheirChunks() {
		Block top = block("vein_top"), under = block("vein_under");
		// 11008 >> 4 is 688 and 8 >> 4 is 0, so the origin is at a chunk centre. The 3 by 3 chunks
		// span x 10992 to 11039, and the radius of 40 looks past them on every side.
		BlockPos o = new BlockPos(11008, 64, 8);
		assertTrue(new SurfaceVeinFeature("macabre:vein_top", "macabre:vein_under").place(level, null, RandomSource.create(10), o));
		// Needs more than 20 top blocks on layer 63 and at least one under block between 60 and
		// 62.
		assertTrue(count(o, 40, 63, 63, st -> st.is(top)) > 20);
		assertTrue(count(o, 40, 60, 62, st -> st.is(under)) > 0);
		assertEquals(0, count(o, 40, 64, 64, st -> !st.isAir()), "nothing on top without a decal");
		// never past the 3x3 chunks around the origin
		for (BlockPos p : BlockPos.betweenClosed(o.getX() - 40, 63, o.getZ() - 40, o.getX() + 40, 63, o.getZ() + 40))
			if (level.getBlockState(p).is(top))
				assertTrue(Math.abs((p.getX() >> 4) - (o.getX() >> 4)) <= 1 && Math.abs((p.getZ() >> 4) - (o.getZ() >> 4)) <= 1, "outside the chunks at " + p);
	}

	@Test
	void organBlobsHeapThePaletteOnTheGroundWithoutEatingIt() {
		Block a = block("blob_a"), b = block("blob_b");
		BlockPos o = new BlockPos(12000, 64, 0);
		// blob_a is listed twice and the fourth id has no block. From 64 to 90 only blob_a or
		// blob_b may appear, and at least one blob_a must.
		assertTrue(new OrganBlobFeature(new String[] {"macabre:blob_a", "macabre:blob_a", "macabre:blob_b", "macabre:no_such_organ"}, 2, 3).place(level, null, RandomSource.create(11), o));
		assertTrue(count(o, 15, 64, 90, st -> st.is(a)) > 0);
		assertEquals(0, count(o, 15, 64, 90, st -> !st.isAir() && !st.is(a) && !st.is(b)));
		// Stone from 40 to 63 is unchanged, so the blob only adds on top of the ground.
		assertEquals(0, count(o, 15, 40, 63, st -> !st.is(Blocks.STONE)), "solid ground stays");
	}

	@Test
	void limboSpikesRiseFromTheGroundAndMarshTreesNeedDryGround() {
		Block turf = block("voidturf");
		BlockPos o = new BlockPos(13008, 64, 8);
		assertTrue(new LimboSpikeFeature().place(level, null, RandomSource.create(12), o));
		// Voidturf at y 79 (64 + 15) means the spike reaches at least 16 blocks up from 64.
		assertTrue(count(o, 16, 64 + 15, 64 + 15, st -> st.is(turf)) > 0, "at least 16 tall");
		assertEquals(0, count(o, 24, 40, 63, st -> !st.is(Blocks.STONE)), "built up from the ground");
		Block log = block("dead_log");
		block("medium_dead_log");
		block("slim_dead_log");
		BlockPos t = new BlockPos(14008, 64, 8);
		assertTrue(new MarshTreeFeature().place(level, null, RandomSource.create(13), t));
		// The count covers a 5 by 5 square over 7 layers, 64 to 70; 28 logs is four columns of 7.
		assertTrue(count(t, 2, 64, 70, st -> st.is(log)) >= 4 * 7, "a 2x2 trunk at least 7 tall");
		BlockPos wet = new BlockPos(15008, 64, 8);
		// Water at 63, just east of the origin, is enough for the tree to refuse.
		level.setBlock(wet.east().below(), Blocks.WATER.defaultBlockState(), 2);
		assertFalse(new MarshTreeFeature().place(level, null, RandomSource.create(13), wet), "not by water");
	}

	@Test
	void lowCaveCeilingsOfTheHardBlockAreRaised() {
		// The floor is at 40 with air dug from 41 to 44, four open blocks under stone.
		BlockPos floor = new BlockPos(16000, 40, 0);
		for (int y = 41; y <= 44; y++)
			level.setBlock(floor.atY(y), Blocks.AIR.defaultBlockState(), 2);
		CaveCeiling.raise(level, floor.getX(), floor.getY(), floor.getZ(), Blocks.STONE, RandomSource.create(14));
		// Air at 45 and 47 with stone still at 50 means at least three of the stone blocks above
		// the gap were removed.
		assertTrue(level.getBlockState(floor.atY(45)).isAir() && level.getBlockState(floor.atY(47)).isAir(), "3 to 5 cleared");
		assertTrue(level.getBlockState(floor.atY(50)).is(Blocks.STONE));
		// a ceiling of another block stays
		BlockPos other = floor.east(4);
		for (int y = 41; y <= 44; y++)
			level.setBlock(other.atY(y), Blocks.AIR.defaultBlockState(), 2);
		// Bedrock at 45 is not the hard block passed in, stone, so the ceiling is left alone.
		level.setBlock(other.atY(45), Blocks.BEDROCK.defaultBlockState(), 2);
		CaveCeiling.raise(level, other.getX(), other.getY(), other.getZ(), Blocks.STONE, RandomSource.create(14));
		assertTrue(level.getBlockState(other.atY(45)).is(Blocks.BEDROCK));
		// six open blocks are high enough
		BlockPos high = floor.east(8);
		for (int y = 41; y <= 46; y++)
			level.setBlock(high.atY(y), Blocks.AIR.defaultBlockState(), 2);
		CaveCeiling.raise(level, high.getX(), high.getY(), high.getZ(), Blocks.STONE, RandomSource.create(14));
		// With 41 to 46 open, the stone at 47 must remain.
		assertTrue(level.getBlockState(high.atY(47)).is(Blocks.STONE));
	}

	@Test
	void foldCratersSinkAMucosaFloorIntoTheGround() {
		Block mucosa = block("mucosa");
		block("rugae_fold");
		block("chyme_slurry");
		BlockPos o = new BlockPos(17008, 64, 8);
		assertTrue(new FoldCraterFeature().place(level, null, RandomSource.create(15), o));
		// Walks down from 63 through air to the first solid block; the depth, 63 - y, must be at
		// least 7.
		int y = 63;
		while (level.getBlockState(o.atY(y)).isAir())
			y--;
		assertTrue(63 - y >= 7, "a crater 8 to 13 deep: " + (63 - y));
		// More than 100 mucosa blocks must lie in the 45 by 45 square, from two below that block
		// up to 63.
		assertTrue(count(o, 22, y - 2, 63, st -> st.is(mucosa)) > 100, "mucosa floor");
	}
}
