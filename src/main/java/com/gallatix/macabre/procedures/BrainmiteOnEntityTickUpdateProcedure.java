package com.gallatix.macabre.procedures;

import net.minecraft.world.entity.Entity;

/**
 * Each call has a 0.5% chance to dismount the entity, so at one call per tick that is about once
 * every 200 ticks.
 */
public class BrainmiteOnEntityTickUpdateProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (Math.random() < 0.005) {
			entity.stopRiding();
		}
	}
}
