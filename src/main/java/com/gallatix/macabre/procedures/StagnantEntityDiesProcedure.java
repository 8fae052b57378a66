/*
 * Runs when a stagnant entity dies: it sends 50 ambient particles spread 2 by 4 by 2 around the
 * death point and summons two crawlers at the same block position, but only on a server level.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.LevelAccessor;

public class StagnantEntityDiesProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.MORTEM_AMBIENT.get(), x, y, z, 50, 2, 4, 2, 0.1);
		if (world instanceof ServerLevel _level) {
			// Both crawlers use the same block position, so they appear stacked at the same spot.
			MacabreModEntities.CRAWLER.get().spawn(_level, BlockPos.containing(x, y, z), EntitySpawnReason.MOB_SUMMONED);
		}
		if (world instanceof ServerLevel _level) {
			MacabreModEntities.CRAWLER.get().spawn(_level, BlockPos.containing(x, y, z), EntitySpawnReason.MOB_SUMMONED);
		}
	}
}
