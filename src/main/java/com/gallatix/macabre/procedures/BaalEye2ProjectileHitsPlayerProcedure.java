/*
 * Summons one of three mobs just above a hit point on a server level: a handbush half the time,
 * otherwise a biter or a spewer.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;

public class BaalEye2ProjectileHitsPlayerProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// The second roll applies only to the remaining half, so the biter and the spewer each get
		// 0.5 × 0.5 = 0.25.
		if (Math.random() < 0.5) {
			if (world instanceof ServerLevel _serverLevel) {
				// BlockPos.containing floors the raised y, so a hit at y = 64.5 gives 65.1 and
				// spawns at block y 65.
				MacabreModEntities.HANDBUSH.get().spawn(_serverLevel, BlockPos.containing(x, y + 0.6, z), MobSpawnType.MOB_SUMMONED);
			}
		} else {
			if (Math.random() < 0.5) {
				if (world instanceof ServerLevel _serverLevel) {
					MacabreModEntities.BITER.get().spawn(_serverLevel, BlockPos.containing(x, y + 0.6, z), MobSpawnType.MOB_SUMMONED);
				}
			} else {
				if (world instanceof ServerLevel _serverLevel) {
					MacabreModEntities.SPEWER.get().spawn(_serverLevel, BlockPos.containing(x, y + 0.6, z), MobSpawnType.MOB_SUMMONED);
				}
			}
		}
	}
}
