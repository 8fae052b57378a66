/*
 * Returns 0 or 1 at random (Mth.nextInt includes both bounds), using a fresh RandomSource per
 * call.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class BloodparticlemodelValue2Procedure {
	public static double execute() {
		return Mth.nextInt(RandomSource.create(), 0, 1);
	}
}
