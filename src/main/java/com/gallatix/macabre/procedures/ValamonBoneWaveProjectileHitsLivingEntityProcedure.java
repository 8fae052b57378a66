/*
 * Removes the immediate source entity on a hit, only on the server; client-side calls do nothing
 * after the null check.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;

public class ValamonBoneWaveProjectileHitsLivingEntityProcedure {

	public static void execute(Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
