package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class DoombloomPlantDestroyedByPlayerProcedure {
	/**
	 * Breaking one stalk of the plant breaks the stalks above it too, each dropping its item.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		BlockPos pos = BlockPos.containing(x, y + 1, z);
		while (world.getBlockState(pos).getBlock() == MacabreModBlocks.GLOOMDOOM.get()) {
			world.destroyBlock(pos, true);
			pos = pos.above();
		}
	}
}
