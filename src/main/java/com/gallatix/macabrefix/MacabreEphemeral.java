/*
 * Swaps a block for a temporary state and schedules the old state to be put back after a delay
 * through MacabreMod.queueServerWork.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.MacabreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Places blocks that revert to the previous block state after a number of ticks. */
public final class MacabreEphemeral {
    /** ~8 seconds at 20 TPS. */
    public static final int DEFAULT_TICKS = 160;

    private MacabreEphemeral() {
    }

    public static void place(LevelAccessor world, BlockPos pos, BlockState newState, int ticks) {
        BlockState old = world.getBlockState(pos);
        if (old.getBlock() == newState.getBlock()) return;
        // Blocks with a block entity or negative destroy speed are left alone, since only the
        // BlockState is saved and restored.
        if (old.hasBlockEntity() || old.getDestroySpeed(world, pos) < 0.0f) return;
        BlockPos p = pos.immutable();
        world.setBlock(p, newState, 3);
        MacabreMod.queueServerWork(ticks, () -> {
            // Reverts only if the same block is still there, so a block changed meanwhile is not
            // overwritten.
            if (world.getBlockState(p).getBlock() == newState.getBlock()) {
                world.setBlock(p, old, 3);
            }
        });
    }

    public static void place(LevelAccessor world, BlockPos pos, BlockState newState) {
        place(world, pos, newState, DEFAULT_TICKS);
    }
}
