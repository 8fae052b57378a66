/*
 * Each tick, sets the entity's velocity to straight down at 3 blocks per tick, ignoring its
 * current motion.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ValamonBoneSpikeOnEntityTickUpdateProcedure {

	public static void execute(Entity entity) {

		if (entity == null)
			return;
		entity.setDeltaMovement(new Vec3(0, -3, 0));
	}
}
