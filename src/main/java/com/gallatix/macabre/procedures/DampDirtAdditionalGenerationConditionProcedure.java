package com.gallatix.macabre.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class DampDirtAdditionalGenerationConditionProcedure {
	/**
	 * A vein starts only inside the ground: an origin in air or in a fluid is refused.
	 */
	public static boolean execute(LevelAccessor world, double x, double y, double z) {
		BlockPos pos = BlockPos.containing(x, y, z);
		return !world.getBlockState(pos).isAir() && world.getFluidState(pos).isEmpty();
	}
}
