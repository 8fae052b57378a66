/*
 * Rolls a necrosis type and builds its two block ids from it. It then visits every cell of a
 * square reaching radius blocks out from the origin. Each cell that passes the edge roll is
 * grounded through topSolid and is then either converted at its top block or given a sheet above
 * it, depending on its distance. Returns true once any block has been set.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Lays down one necrosis zone: a random necrosis type per patch, an irregular
 * footprint (per-cell survival roll, cells within 60% of the radius always kept),
 * with the full block replacing the ground at the core and its sheet placed one
 * block up on the rim. Built only from existing Macabre blocks.
 */
public class NecrosisZoneFeature implements Feature {
    private final MapCodec<NecrosisZoneFeature> codec = MapCodec.unit(this);

    @Override
    public MapCodec<NecrosisZoneFeature> codec() { return codec; }

    private static final String[] TYPES = {"coagulative", "liquefactive", "caseous", "gangrene"};

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        String t = TYPES[rand.nextInt(TYPES.length)];
        Block fullB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "necrosis_" + t));
        Block sheetB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "necrosis_" + t + "_sheet"));
        // Without the full block nothing is placed. A missing sheet only leaves sheet null, so rim
        // cells are skipped.
        if (fullB == null || fullB.defaultBlockState().isAir()) return false;

        BlockState full = fullB.defaultBlockState();
        BlockState sheet = sheetB != null && !sheetB.defaultBlockState().isAir() ? sheetB.defaultBlockState() : null;
        // radius runs from 3 to 6, and core is 60% of it; radius 5 gives a core of 3.0.
        int radius = 3 + rand.nextInt(4);
        double core = radius * 0.6;

        boolean placed = false;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // The cutoff is rerolled for every cell and lies between 0.6 and 1.0 of the
                // radius. Example with radius 5: cell (3,3) has dist ≈ 4.24, so it survives only
                // when the roll is at least 0.62. It then lies beyond the core of 3.0 and gets a
                // sheet.
                if (dist > radius * (0.6 + rand.nextDouble() * 0.4)) continue; // irregular edge
                int x = origin.getX() + dx, z = origin.getZ() + dz;
                int topY = topSolid(level, cur, x, origin.getY(), z);
                if (topY == Integer.MIN_VALUE) continue;
                if (dist <= core) {
                    cur.set(x, topY, z);
                    // Flag 2 sends the change to clients without notifying neighbouring blocks.
                    level.setBlock(cur, full, 2);
                    placed = true;
                } else if (sheet != null) {
                    cur.set(x, topY + 1, z);
                    // A sheet only goes into air, so existing blocks on the rim stay.
                    if (level.getBlockState(cur).isAir()) {
                        level.setBlock(cur, sheet, 2);
                        placed = true;
                    }
                }
            }
        }
        return placed;
    }

    /**
     * Uses the same 14-level downward scan as the plant scatter. Integer.MIN_VALUE makes the
     * caller skip the cell.
     */
    private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos cur, int x, int originY, int z) {
        for (int y = originY + 6; y > originY - 8; y--) {
            BlockState s = level.getBlockState(cur.set(x, y, z));
            if (!s.isAir() && s.isFaceSturdy(level, cur, Direction.UP) && level.getBlockState(cur.set(x, y + 1, z)).isAir()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }
}
