/*
 * On its tick, replaces the entity with one of four villager-type mobs: the entity is discarded on
 * the server, a cloud burst is sent, and a task queued with a delay of 2 spawns the replacement
 * one block above x, y, z.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.LevelAccessor;

public class VictimOnEntityTickUpdateProcedure {

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (!entity.level().isClientSide())
			entity.discard();
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 50, 1.2, 2, 1.2, 0.1);
		MacabreMod.queueServerWork(2, () -> {
			// Two nested coin flips give each of VICTIM_VIL, STICH_VIL, SKINNED_VIL and
			// HUNCHBACK_VIL a 0.25 chance; the task uses only captured coordinates, so the
			// discarded entity is not needed.
			if (Math.random() < 0.5) {
				if (Math.random() < 0.5) {
					if (world instanceof ServerLevel _level)
						MacabreModEntities.VICTIM_VIL.get().spawn(_level, BlockPos.containing(x, (y + 1), z), EntitySpawnReason.MOB_SUMMONED);
				} else if (world instanceof ServerLevel _level)
					MacabreModEntities.STICH_VIL.get().spawn(_level, BlockPos.containing(x, (y + 1), z), EntitySpawnReason.MOB_SUMMONED);
			} else {
				if (Math.random() < 0.5) {
					if (world instanceof ServerLevel _level)
						MacabreModEntities.SKINNED_VIL.get().spawn(_level, BlockPos.containing(x, (y + 1), z), EntitySpawnReason.MOB_SUMMONED);
				} else if (world instanceof ServerLevel _level)
					MacabreModEntities.HUNCHBACK_VIL.get().spawn(_level, BlockPos.containing(x, (y + 1), z), EntitySpawnReason.MOB_SUMMONED);
			}
		});
	}
}
