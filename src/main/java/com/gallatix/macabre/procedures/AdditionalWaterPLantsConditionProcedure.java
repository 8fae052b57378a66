package com.gallatix.macabre.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class AdditionalWaterPLantsConditionProcedure {
	/**
	 * The water-plant structures (ba_1 to ba_4) are placed only where the origin is water.
	 */
	public static boolean execute(LevelAccessor world, double x, double y, double z) {
		return world.getBlockState(BlockPos.containing(x, y, z)).is(Blocks.WATER);
	}
}
