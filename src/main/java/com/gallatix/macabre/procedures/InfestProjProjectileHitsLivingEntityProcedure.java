/*
 * When a projectile hits a living entity, the projectile is discarded on the server side only. A
 * null projectile is ignored.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;

public class InfestProjProjectileHitsLivingEntityProcedure {
	public static void execute(Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
