/*
 * Decorates the 16-by-16 chunk holding origin in four passes that share one mutable position and
 * one stone state: an optional spire patch, three to six coral attempts, a one-in-six mega coral
 * in deep water, and a plant pass over every column. Each pass reads the ocean-floor heightmap for
 * its own columns. The method returns true if any pass reports a placement. Soaked stone is used
 * when that block is registered and not air; otherwise vanilla stone is used.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluids;

/**
 * Decorates a whole chunk of seabed: stone spires in sparse spike fields,
 * corals, an occasional mega coral in deep water, and plants on the solid floor.
 */
public class SeabedCarveFeature implements Feature {
    private final MapCodec<SeabedCarveFeature> codec = MapCodec.unit(this);
    @Override public MapCodec<SeabedCarveFeature> codec() { return codec; }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand,
                         BlockPos origin) {
        Block support = BuiltInRegistries.BLOCK.getValue(Identifier.parse("macabre:soaked_stone"));
        BlockState stone = support == null || support.defaultBlockState().isAir()
                ? Blocks.STONE.defaultBlockState() : support.defaultBlockState();
        int sea = level.getSeaLevel();
        // Rounds down to the chunk's minimum corner, and the arithmetic shift floors negatives
        // too: x = -3 gives -1 << 4 = -16.
        int cx = origin.getX() >> 4 << 4;
        int cz = origin.getZ() >> 4 << 4;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean placed = spikePatch(level, p, cx, cz, sea, stone, rand);
        // corals
        int corals = 3 + rand.nextInt(4);
        for (int c = 0; c < corals; c++) {
            int x = cx + rand.nextInt(16), z = cz + rand.nextInt(16);
            // The heightmap gives the first position above the floor, so fy is the top floor
            // block. Columns at the world bottom or within three blocks of sea level are skipped,
            // and coral starts one block above the floor.
            int fy = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
            if (fy <= level.getMinY() || fy >= sea - 3) continue;
            placed |= SeabedSedimentFeature.growCoral(level, p, rand, stone, x, fy + 1, z);
        }
        // rare mega coral, only in deep water
        if (rand.nextInt(6) == 0) {
            // Mega coral stays 4 to 11 blocks in from the chunk edge, and it is tried only where
            // the floor lies more than 20 below sea level.
            int x = cx + 4 + rand.nextInt(8), z = cz + 4 + rand.nextInt(8);
            int fy = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
            if (fy > level.getMinY() && fy < sea - 20) {
                placed |= SeabedSedimentFeature.growMegaCoral(level, p, rand, stone, x, fy + 1, z);
            }
        }
        // plants on solid floor under water
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                // Each column gets a plant attempt with 60% chance. The floor must be a non-air,
                // non-replaceable, fluid-free block at least three below sea level.
                if (rand.nextFloat() >= 0.6f) continue;
                int x = cx + dx, z = cz + dz;
                int fy = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
                if (fy <= level.getMinY() || fy >= sea - 2) continue;
                BlockState floor = level.getBlockState(p.set(x, fy, z));
                if (floor.isAir() || floor.canBeReplaced() || !floor.getFluidState().isEmpty()) continue;
                placed |= plant(level, p, x, fy + 1, z, rand);
            }
        }
        return placed;
    }

    private static boolean plant(WorldGenLevel level, BlockPos.MutableBlockPos p,
                                 int x, int y, int z, RandomSource rand) {
        // Plants go only into water. The id is drawn per column from the shared PLANTS list, and
        // the waterlogged property is set where the block has it so the water stays.
        if (!level.getBlockState(p.set(x, y, z)).getFluidState().is(Fluids.WATER)) return false;
        Block block = BuiltInRegistries.BLOCK.getValue(
                Identifier.fromNamespaceAndPath("macabre", SeabedPlantFeature.PLANTS[rand.nextInt(SeabedPlantFeature.PLANTS.length)]));
        if (block == null || block.defaultBlockState().isAir()) return false;
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            state = state.setValue(BlockStateProperties.WATERLOGGED, true);
        }
        // Flag 2 sends the change to clients without neighbour updates.
        level.setBlock(p.set(x, y, z), state, 2);
        return true;
    }
    /** Whether the 64-block cell holding (x, z) is a spike field; cell edges are dithered. */
    private static boolean spikeyField(int x, int z) {
        // Hashes the 64-block cell index (x >> 6, z >> 6), so every column in a cell gets the same
        // base result. The low 16 bits mod 100 below 17 mark roughly 17% of cells as fields.
        long h = (x >> 6) * 341873128712L + (z >> 6) * 132897987541L;
        h ^= h >>> 31; h *= -49064778989728563L; h ^= h >>> 29;
        boolean field = (h & 0xFFFF) % 100 < 17;
        // near a cell edge, flip the result on a per-column hash to break up straight borders
        int edge = Math.min(Math.min(Math.floorMod(x,64), 63-Math.floorMod(x,64)),
                            Math.min(Math.floorMod(z,64), 63-Math.floorMod(z,64)));
        if (edge < 4) {
            long e = x * 92837111L ^ z * 689287499L; e ^= e >>> 17;
            // Within 4 blocks of a cell edge the cell result is replaced outright. After this
            // conditional flip, field equals whether the column hash mod 8 is below 4, which is a
            // per-column coin toss.
            if ((e & 0xFFFF) % 8 < 4 != field) field = !field;
        }
        return field;
    }
    /** Builds tapering stone spires under water in spike-field chunks. */
    private static boolean spikePatch(WorldGenLevel level, BlockPos.MutableBlockPos p,
                                      int cx, int cz, int sea, BlockState stone, RandomSource rand) {
        // The chunk centre decides for the whole chunk.
        if (!spikeyField(cx + 8, cz + 8)) return false; // ~17% of 64-block cells
        // Even in a field, 45% of chunks get no spires.
        if (rand.nextFloat() < 0.45f) return false;
        boolean placed = false;
        int spires = 2 + rand.nextInt(4);
        for (int i = 0; i < spires; i++) {
            int x = cx + 2 + rand.nextInt(12), z = cz + 2 + rand.nextInt(12);
            // base is the first position above the floor. A spire needs base below sea - 6.
            int base = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z); // bare floor
            if (base >= sea - 6) continue;
            // keep the spire at least two blocks below the sea level
            int height = 8 + rand.nextInt(22);
            // Clamps the spire so its top layer, base + height - 1, sits no higher than sea - 3.
            // For example, with sea 63 and base 50, a rolled 20 becomes 11 and the spire tops out
            // at 60.
            if (base + height > sea - 2) height = Math.max(4, sea - 2 - base);
            double rad = 1.4 + rand.nextDouble() * 1.6;
            for (int h = 0; h < height; h++) {
                // disc that thins with height, only replacing water inside this chunk
                double r = rad * (1.0 - (double) h / height);
                int ri = (int) Math.round(r);
                for (int ox = -ri; ox <= ri; ox++)
                    for (int oz = -ri; oz <= ri; oz++) {
                        if (ox * ox + oz * oz > r * r) continue;
                        int px = x + ox, pz = z + oz;
                        // Compares chunk indices, so discs clipped at the chunk border never write
                        // into a neighbouring chunk.
                        if ((px >> 4) != (cx >> 4) || (pz >> 4) != (cz >> 4)) continue;
                        if (!level.getBlockState(p.set(px, base + h, pz)).getFluidState().is(Fluids.WATER)) continue;
                        level.setBlock(p, stone, 2);
                        placed = true;
                    }
            }
        }
        return placed;
    }
}
