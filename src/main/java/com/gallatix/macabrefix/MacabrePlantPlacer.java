package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Places plant states. A {@code DoublePlantBlock} gets both halves written, and only
 *  when the block above its base is AIR (the tall-grass rule); any other plant is
 *  written as a single block. */
public final class MacabrePlantPlacer {

    private MacabrePlantPlacer() {}

    /** Places the state at pos; true if placed. */
    public static boolean place(LevelAccessor level, BlockPos pos, BlockState state) {
        // Single-block plants are written with no check on the target or the block above.
        if (!(state.getBlock() instanceof DoublePlantBlock)) {level.setBlock(pos, state, Block.UPDATE_CLIENTS); return true;
        }
        // Only the block above is checked; whatever is at pos itself is overwritten.
        if (!level.getBlockState(pos.above()).isAir()) return false; // tall-grass rule
        // UPDATE_CLIENTS sends the change without neighbor updates, so the lower half isn't
        // checked for a missing upper half between these two writes.
        level.setBlock(pos, state.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
        level.setBlock(pos.above(), state.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
        return true;
    }

    /** True if the state is a double-tall plant. */
    public static boolean isTall(BlockState state) {
        return state.getBlock() instanceof DoublePlantBlock;
    }
}
