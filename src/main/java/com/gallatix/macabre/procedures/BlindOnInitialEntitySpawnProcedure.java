/*
 * Schedules 999 generic damage against the given entity once the delay passes, and does nothing
 * when the entity is null.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BlindOnInitialEntitySpawnProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The mod's server work queue handles the delay of 600, and world is captured so the
		// damage source can be built when the task runs.
		MacabreMod.queueServerWork(600, () -> {
			entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), 999);
		});
	}
}
