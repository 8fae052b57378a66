package com.gallatix.macabre.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class MarrowNaturalEntitySpawningConditionProcedure {
	private static final int SURFACE_TOLERANCE = 6;

	public static boolean execute(double y) {
		// The fallback band includes both ends, so y = 60 and y = 256 pass.
		return y >= 60 && y <= 256;
	}

	// Allows spawning only at most SURFACE_TOLERANCE blocks below the surface;
	// without a world, falls back to a fixed height band.
	public static boolean execute(LevelAccessor world, double x, double y, double z) {
		if (world == null)
			return execute(y);
		// The int cast truncates toward zero, so x = -0.5 samples column 0.
		int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
		return y >= surfaceY - SURFACE_TOLERANCE;
	}
}
