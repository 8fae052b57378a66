/*
 * A tick handler for toxic dirt that bubbles acid only while a player is within 64 blocks of the
 * block. It sends 25 particles at once and then queues further bursts of 13, 17 and 5 at delays
 * 20, 40 and 60, for 60 particles in total per tick call. The spread of 0.3 by 1 by 0.3 keeps the
 * bubbles in a narrow column over the block.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class ToxicDirtUpdateTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof ServerLevel srv) {
			Player p = srv.getNearestPlayer(x, y, z, 64.0D, false);
			// With no player in range, nothing is sent and no work is queued.
			if (p != null) {
				if (world instanceof ServerLevel _level)
					_level.sendParticles(MacabreModParticleTypes.ACID_BUBBLE.get(), x, y, z, 25, 0.3, 1, 0.3, 0.1);
				MacabreMod.queueServerWork(20, () -> {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(MacabreModParticleTypes.ACID_BUBBLE.get(), x, y, z, 13, 0.3, 1, 0.3, 0.1);
				});
				MacabreMod.queueServerWork(40, () -> {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(MacabreModParticleTypes.ACID_BUBBLE.get(), x, y, z, 17, 0.3, 1, 0.3, 0.1);
				});
				MacabreMod.queueServerWork(60, () -> {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(MacabreModParticleTypes.ACID_BUBBLE.get(), x, y, z, 5, 0.3, 1, 0.3, 0.1);
				});
			}
		}
	}
}
