package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Each tick, overwrites the entity's velocity with a steady upward 0.1, removing any horizontal
 * motion.
 */
public class BubbleOnEntityTickUpdateProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.setDeltaMovement(new Vec3(0, 0.1, 0));
	}
}
