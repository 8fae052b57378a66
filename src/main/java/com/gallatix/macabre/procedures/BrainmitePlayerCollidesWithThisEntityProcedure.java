package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;

/**
 * Mounts the entity onto the colliding sourceentity only while sourceentity has no passengers, so
 * this path never stacks a second rider.
 */
public class BrainmitePlayerCollidesWithThisEntityProcedure {
	public static void execute(Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		if (!sourceentity.isVehicle()) {
			entity.startRiding(sourceentity);
		}
	}
}
