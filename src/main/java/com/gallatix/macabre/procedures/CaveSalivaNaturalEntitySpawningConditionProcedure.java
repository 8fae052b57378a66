package com.gallatix.macabre.procedures;

/**
 * Allows natural spawning only at heights from -126 to 40, both ends included.
 */
public class CaveSalivaNaturalEntitySpawningConditionProcedure {
	public static boolean execute(double y) {
		return y >= -126 && y <= 40;
	}
}
