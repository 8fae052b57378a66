/*
 * Spawns bursts of FLY_PART particles around a point in five waves. Each wave schedules the next
 * through queueServerWork, so the delays add up to offsets of 0, 20, 33, 53 and 66. The bursts
 * hold 5, 13, 7, 13 and 7 particles, spread 1.5 on each axis. The world is checked again inside
 * every wave, and nothing is shown when it is not a ServerLevel.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

public class RottingDirtUpdateTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.FLY_PART.get(), x, y, z, 5, 1.5, 1.5, 1.5, 0.1);
		// The nested scheduling means a later wave is queued only once the wave before it has run.
		MacabreMod.queueServerWork(20, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.FLY_PART.get(), x, y, z, 13, 1.5, 1.5, 1.5, 0.1);
			MacabreMod.queueServerWork(13, () -> {
				if (world instanceof ServerLevel _level)
					_level.sendParticles(MacabreModParticleTypes.FLY_PART.get(), x, y, z, 7, 1.5, 1.5, 1.5, 0.1);
				MacabreMod.queueServerWork(20, () -> {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(MacabreModParticleTypes.FLY_PART.get(), x, y, z, 13, 1.5, 1.5, 1.5, 0.1);
					MacabreMod.queueServerWork(13, () -> {
						if (world instanceof ServerLevel _level)
							_level.sendParticles(MacabreModParticleTypes.FLY_PART.get(), x, y, z, 7, 1.5, 1.5, 1.5, 0.1);
					});
				});
			});
		});
	}
}
