/*
 * On a block hit, spawns a whirlpool one block above the hit point with its motion zeroed, then
 * sends seven particle bursts there. Every step happens only in a ServerLevel.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.LevelAccessor;

public class WhrilpoolProjProjectileHitsBlockProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		{
			if (world instanceof ServerLevel _level) {
				Entity entityToSpawn = MacabreModEntities.WHIRLPOOL.get().spawn(_level, BlockPos.containing(x, (y + 1), z), EntitySpawnReason.MOB_SUMMONED);
				// spawn can return null, so the motion is reset only when an entity was actually
				// created.
				if (entityToSpawn != null) {
					entityToSpawn.setDeltaMovement(0, 0, 0);
				}
			}
		}
		// Five vanilla bursts of 50 particles spread 3 on each axis at speed 0.1; the two blood
		// types use 15 each, the last with no spread and speed 1.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.ASH, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 1, 1, 0.8);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 15, 0, 0, 0, 1);
	}
}
