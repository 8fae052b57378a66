/*
 * Returns a random whole number from -180 to 180 inclusive as a double, using a new RandomSource
 * each call.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class BloodparticlemodelValueProcedure {
	public static double execute() {
		return Mth.nextInt(RandomSource.create(), -180, 180);
	}
}
