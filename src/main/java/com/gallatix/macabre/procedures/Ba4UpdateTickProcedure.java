/*
 * Emits five bursts of bubble particles at one point, spaced out by nested delayed server tasks.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

public class Ba4UpdateTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Each burst spreads 2 vertically against 0.1 sideways, which makes a tall column. A
		// non-server level skips only the particles, and scheduling still goes ahead.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.BUBBLE, x, y, z, 20, 0.1, 2, 0.1, 0.1);
		// Each delay counts from the previous burst, so the bursts fall at ticks 0, 5, 13, 17 and
		// 37, with 20, 10, 15, 20 and 10 particles.
		MacabreMod.queueServerWork(5, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.BUBBLE, x, y, z, 10, 0.1, 2, 0.1, 0.1);
			MacabreMod.queueServerWork(8, () -> {
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.BUBBLE, x, y, z, 15, 0.1, 2, 0.1, 0.1);
				MacabreMod.queueServerWork(4, () -> {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(ParticleTypes.BUBBLE, x, y, z, 20, 0.1, 2, 0.1, 0.1);
					MacabreMod.queueServerWork(20, () -> {
						if (world instanceof ServerLevel _level)
							_level.sendParticles(ParticleTypes.BUBBLE, x, y, z, 10, 0.1, 2, 0.1, 0.1);
					});
				});
			});
		});
	}
}
