package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Raises a cave ceiling that sits too close above the floor.
 */
final class CaveCeiling {

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private CaveCeiling() {}

    /**
     * If the floor at {@code (fx, fy, fz)} has fewer than 6 air blocks above it before the
     * first solid block (looking up to 10 blocks), clears 3-5 blocks of {@code hard} upward
     * from that ceiling, stopping at the first block that is not {@code hard}.
     */
    static void raise(
            WorldGenLevel level, int fx, int fy, int fz, Block hard, RandomSource rand) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        int y;
        // Leaves y at the first non-air block, or at fy + 11 if all ten blocks are air.
        for (y = fy + 1; y < fy + 11; y++) {
            p.set(fx, y, fz);
            if (!level.getBlockState(p).isAir()) break;
        }
        // Example: with the floor at 64 and solid at 68, the gap is 3, so the ceiling is raised.
        if (y - (fy + 1) >= 6) return;

        // 3, 4 or 5 blocks.
        int amount = 3 + rand.nextInt(3);

        for (int k = 0; k < amount; k++) {
            p.set(fx, y + k, fz);
            if (!level.getBlockState(p).is(hard)) return;

            // Flag 2 updates clients without notifying neighbouring blocks.
            level.setBlock(p, AIR, 2);
        }
    }
}
