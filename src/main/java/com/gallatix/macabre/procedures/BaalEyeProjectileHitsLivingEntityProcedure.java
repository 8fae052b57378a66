/*
 * Removes the projectile that struck, on the server side only. A null source is ignored.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;

public class BaalEyeProjectileHitsLivingEntityProcedure {
	public static void execute(Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
