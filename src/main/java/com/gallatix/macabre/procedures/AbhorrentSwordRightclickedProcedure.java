/*
 * Bursts acid-bubble particles at the given point, but only on a server level and only when the
 * entity's bloodarmor player variable is true.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AbhorrentSwordRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Sends 200 particles with offsets of 1 on each axis and speed 0.1. On the client, or with
		// the flag off, nothing happens.
		if (((entity.getData(MacabreModVariables.PLAYER_VARIABLES)).bloodarmor == true) && (world instanceof ServerLevel _level))
			_level.sendParticles((SimpleParticleType) (MacabreModParticleTypes.ACID_BUBBLE.get()), x, y, z, 200, 1, 1, 1, 0.1);
	}
}
