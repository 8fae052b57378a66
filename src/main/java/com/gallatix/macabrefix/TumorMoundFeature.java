/*
 * Builds a rounded mound: each column within radius R of the origin finds its surface with
 * topSolid. A column then rises whose height falls linearly from H at the centre to nothing at the
 * rim, capped by top, middle and down blocks over skin. The four main blocks are required; the two
 * node blocks only decorate the crown when present.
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
 * A rounded tumor dome: skin columns capped with the big tumor blocks,
 * high in the middle, with occasional node decoration on the crown.
 */
public class TumorMoundFeature implements Feature {

    private final MapCodec<TumorMoundFeature> codec = MapCodec.unit(this); @Override public MapCodec<TumorMoundFeature> codec() { return codec; }

    /**
     * Yields null for an id that is missing or resolves to air, so callers test one value.
     */
    private static Block b(String id) {
        Block blk = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", id));
        return (blk == null || blk.defaultBlockState().isAir()) ? null : blk;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos o) {
        Block skin = b("skin");
        Block down = b("big_tumor_down");
        Block mid = b("big_tumor_middle");
        Block top = b("big_tumor_top");
        if (skin == null || down == null || mid == null || top == null) return false;
        Block absc = b("abscess_node");
        Block ulc = b("ulcer_node");

        int size = rollSize(rand);                        // 1-5: mostly small
        int R = Math.min(20, (3 + rand.nextInt(3)) * size); // 3-5 base scaled by size; cap 20
        // Clamps R to 16 plus the origin's distance to its nearest chunk edge, so the dome reaches
        // at most one chunk beyond the origin's chunk: size 2 with base 4 gives R = 8; with x & 15
        // = 3 and z & 15 = 8, the limit is 16 + 3 = 19, so R stays 8.
        R = Math.min(R, 16 + Math.min(Math.min(o.getX() & 15, 15 - (o.getX() & 15)),
                Math.min(o.getZ() & 15, 15 - (o.getZ() & 15)))); // keep within the 3x3 chunk area
        int H = 2 + R;                                     // peak height
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean placed = false;

        for (int dx = -R; dx <= R; dx++)
            for (int dz = -R; dz <= R; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > R) continue;
                int x = o.getX() + dx, z = o.getZ() + dz;
                int surf = topSolid(level, p, x, o.getY(), z);
                if (surf == Integer.MIN_VALUE) continue;

                // Example: R = 8, H = 10 and d = 4 give (1 - 0.5) × 10 = 5 blocks.
                int col = (int) Math.round((1.0 - d / R) * H); // dome column height
                if (col < 1) continue;
                int yTop = surf + col;
                for (int y = surf + 1; y <= yTop; y++) {
                    p.set(x, y, z);
                    BlockState st = level.getBlockState(p);
                    // Only air or replaceable cells are filled; a solid block inside the column
                    // stays, while the layers above still follow their distance from yTop.
                    if (st.isAir() || st.canBeReplaced()) {
                        int fromTop = yTop - y;
                        // The top, middle and down pieces fill the upper three cells of a column,
                        // and skin fills everything below.
                        BlockState bs = (fromTop == 0) ? top.defaultBlockState()
                                : (fromTop == 1) ? mid.defaultBlockState()
                                : (fromTop == 2) ? down.defaultBlockState()
                                : skin.defaultBlockState();
                        level.setBlock(p, bs, Block.UPDATE_CLIENTS);
                        placed = true;
                    }
                }
                // Node decoration on the crown.
                if (d <= 1.5 && rand.nextFloat() < 0.15f) {
                    // The ulcer node wins half the time when present; otherwise the abscess node
                    // is used, and if that is missing nothing is placed.
                    Block deco = (ulc != null && rand.nextBoolean()) ? ulc : absc;
                    if (deco != null) {
                        p.set(x, yTop + 1, z);
                        if (level.getBlockState(p).isAir())
                            level.setBlock(p, deco.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        return placed;
    }

    /** 1-5, heavily weighted to small: 60% size 1, 25% 2, 11% 3, 2% 4, 2% 5. */
    static int rollSize(RandomSource r) {
        float f = r.nextFloat();
        return f < 0.60f ? 1 : f < 0.85f ? 2 : f < 0.96f ? 3 : 4 + r.nextInt(2);
    }

    /**
     * Scans down from startY + 6 to startY - 9 for a block with a sturdy top face and air above,
     * returning Integer.MIN_VALUE when none is found so the column is skipped.
     */
    private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
        for (int y = startY + 6; y > startY - 10; y--) {
            BlockState s = level.getBlockState(p.set(x, y, z));
            if (!s.isAir() && s.isFaceSturdy(level, p, Direction.UP)
                    && level.getBlockState(p.set(x, y + 1, z)).isAir()) return y;
        }
        return Integer.MIN_VALUE;
    }
}
