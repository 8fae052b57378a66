package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** One elliptical pool of the marsh: fills a randomly sized ellipsoid below the
 *  surface with fluid, clears solid blocks inside it above the surface, and lays
 *  a rim at surface level with a floor beneath it around the edge. */
public class MarshPoolFeature implements Feature {
    private final MapCodec<MarshPoolFeature> codec;
    private final String rimId;
    private final String floorId;
    private final String fluidId; // nullable = water
    private final String avoidId; // nullable; skip pools near this structure
    /**
     * Each is resolved on first use and then reused for this instance.
     */
    private net.minecraft.world.level.block.state.BlockState rimCache, floorCache, fluidCache;

    @Override
    public MapCodec<MarshPoolFeature> codec() { return codec; }

    public MarshPoolFeature(String rimId, String floorId) { this(rimId, floorId, null); }
    public MarshPoolFeature(String rimId, String floorId, String fluidId) { this(rimId, floorId, fluidId, null); }
    public MarshPoolFeature(String rimId, String floorId, String fluidId, String avoidId) {
        this.rimId = rimId;
        this.floorId = floorId;
        this.fluidId = fluidId;
        this.avoidId = avoidId;
        this.codec = MapCodec.unit(() -> new MarshPoolFeature(rimId, floorId, fluidId, avoidId));
    }

    /**
     * A null avoidId, or an id with no registered structure, never blocks a pool.
     */
    private boolean nearAvoided(WorldGenLevel level, BlockPos origin) {
        if (avoidId == null) return false;
        var struct = level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .getValue(Identifier.parse(avoidId));
        if (struct == null) return false;
        // Check the origin chunk and its eight neighbours for references to the structure.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // Shifting by 4 turns block into chunk coordinates, so x = -17 gives chunk -2. Chunks
            // not yet at STRUCTURE_REFERENCES come back null and are skipped.
            var chunk = level.getChunk((origin.getX() >> 4) + dx, (origin.getZ() >> 4) + dz,
                    net.minecraft.world.level.chunk.status.ChunkStatus.STRUCTURE_REFERENCES, false);
            if (chunk != null && !chunk.getReferencesForStructure(struct).isEmpty()) return true;
        }
        return false;
    }

    private net.minecraft.world.level.block.state.BlockState fluid() {
        if (fluidCache == null) {
            fluidCache = resolve(fluidId, Blocks.WATER.defaultBlockState());
        }
        return fluidCache;
    }

    // Default state of the block with the given id, or the fallback when the id is null or empty.
    private static BlockState resolve(String id, BlockState fallback) {
        // An empty id falls back too.
        if (id != null && !id.isEmpty()) {
            var b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
            return (b != null && b != Blocks.AIR) ? b.defaultBlockState() : fallback;
        }
        return fallback;
    }

    private net.minecraft.world.level.block.state.BlockState rim() {
        if (rimCache == null) {
            rimCache = resolve(rimId, Blocks.GRASS_BLOCK.defaultBlockState());
        }
        return rimCache;
    }

    private net.minecraft.world.level.block.state.BlockState floor() {
        if (floorCache == null) {
            floorCache = resolve(floorId, Blocks.DIRT.defaultBlockState());
        }
        return floorCache;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        var fluidState = fluid();
        var rimState = rim();
        var floorState = floor();
        // Skip origins sitting above existing fluid.
        if (!level.getBlockState(origin.below()).getFluidState().isEmpty()
                || !level.getBlockState(origin.below(2)).getFluidState().isEmpty()) return false;
        if (nearAvoided(level, origin)) return false;

        // Radii: rx and rz from 3 to 5, ry from 2 to 3.
        int rx = 3 + rand.nextInt(3), rz = 3 + rand.nextInt(3), ry = 2 + rand.nextInt(2);
        int cy = origin.getY() - 1; // pool surface is one block below the origin
        boolean placed = false;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        // Runs one block past each horizontal radius so the rim fits. Vertically it spans ry + 1
        // below the surface to one above it.
        for (int dx = -rx - 1; dx <= rx + 1; dx++) for (int dz = -rz - 1; dz <= rz + 1; dz++) {
            // One threshold per column, from 0.80 to 1.15, roughens the outline; every layer of
            // the column shares it.
            double f = 0.80 + rand.nextDouble() * 0.35;
            for (int dy = -ry - 1; dy <= 1; dy++) {
                // Normalised ellipsoid distance with half-block padding. At rx = 3, the cell dx =
                // 3, dy = dz = 0 scores 9 / 12.25 ≈ 0.73, so it is inside for every f.
                double e = (dx * dx) / ((double) (rx + 0.5) * (rx + 0.5))
                         + (dy * dy) / ((double) (ry + 0.5) * (ry + 0.5))
                         + (dz * dz) / ((double) (rz + 0.5) * (rz + 0.5));
                m.set(origin.getX() + dx, cy + dy, origin.getZ() + dz);
                var cur = level.getBlockState(m);
                if (cur.is(Blocks.BEDROCK)) continue; // never replace bedrock
                // Inside cells at or below the surface become fluid, and solid cells above it are
                // cleared to air.
                if (e < f) {
                    if (dy <= 0) {
                        // Flag 2 sends the change to clients without neighbour updates.
                        level.setBlock(m, fluidState, 2);
                        placed = true;
                    } else if (!cur.isAir()) {
                        level.setBlock(m, Blocks.AIR.defaultBlockState(), 2);
                    }
                } else if (e < f + 0.7) {
                    // Rim at surface level; open or fluid cells below it become floor.
                    if (dy == 0) level.setBlock(m, rimState, 2);
                    else if (dy < 0 && (cur.isAir() || !cur.getFluidState().isEmpty()))
                        level.setBlock(m, floorState, 2);
                }
            }
        }
        // True only if at least one fluid block was set. Rim or cleared cells alone still give
        // false.
        return placed;
    }
}
