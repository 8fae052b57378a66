/*
 * Supplies a value that is always 0, because Mth.nextInt returns its lower bound when both bounds
 * are equal.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class AcidparticlemodelValueProcedure {
	public static double execute() {
		return (double) (Mth.nextInt(RandomSource.create(), 0, 0));
	}
}
