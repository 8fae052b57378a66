/*
 * Each call replaces the entity's motion with a straight 0.3 downward drop, removing horizontal
 * movement.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SmiteOnEntityTickUpdateProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.setDeltaMovement(new Vec3(0, -0.3, 0));
	}
}
