/*
 * Each tick, replaces the entity's velocity with a fixed downward 0.3, discarding any horizontal
 * motion.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class BigReachingHandOnEntityTickUpdateProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.setDeltaMovement(new Vec3(0, -0.3, 0));
	}
}
