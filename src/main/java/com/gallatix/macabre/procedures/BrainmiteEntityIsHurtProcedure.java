package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;

/**
 * Each time the entity is hurt, a 10% chance makes it dismount whatever it rides.
 */
public class BrainmiteEntityIsHurtProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (Math.random() < 0.1) {
			entity.stopRiding();
		}
	}
}
