package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class GeyserOffOnTickUpdateProcedure {
	/**
	 * A spent geyser that gets its tick turns back into a live geyser.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		world.setBlock(BlockPos.containing(x, y, z), MacabreModBlocks.GEYSER.get().defaultBlockState(), 3);
	}
}
