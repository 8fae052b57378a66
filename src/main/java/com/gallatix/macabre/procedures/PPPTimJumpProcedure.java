package com.gallatix.macabre.procedures;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class PPPTimJumpProcedure {
	/**
	 * Throws the user straight up, keeping its horizontal motion, before the slam lands below it.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		entity.setDeltaMovement(new Vec3(entity.getDeltaMovement().x(), 1.2, entity.getDeltaMovement().z()));
		entity.needsSync = true;
	}
}
