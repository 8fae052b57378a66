package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class SlitOffOnTickUpdateProcedure {
	/**
	 * A closed slit that gets its tick opens again.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		world.setBlock(BlockPos.containing(x, y, z), MacabreModBlocks.SLIT.get().defaultBlockState(), 3);
	}
}
