/*
 * Runs when a projectile hits a block. It clears the entity's fallPrevent player variable, sends
 * particles, flings the entity toward the impact point and then sets fallPrevent again. It then
 * discards the projectile on the server and queues a power-8 explosion at the impact point. Each
 * flag write calls markSyncDirty so that the change is marked for syncing.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class GutsProjectileHitsBlockProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity immediatesourceentity) {
		if (entity == null || immediatesourceentity == null)
			return;
		double p = 0;
		{
			MacabreModVariables.PlayerVariables _vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
			_vars.fallPrevent = false;
			_vars.markSyncDirty();
		}
		p = 3;
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, entity.getX(), (entity.getY() + 1), entity.getZ(), 10, 0.25, 0.25, 0.25, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.FIREWORK, x, y, z, 10, 0.25, 0.25, 0.25, 0.1);
		{
			double dx = x - entity.getX();
			double dy = y - entity.getY();
			double dz = z - entity.getZ();
			Vec3 dir = new Vec3(dx, dy, dz).normalize();
			// Because p is 3, the launch speed is 3 blocks per tick at any distance. For example,
			// an impact 6 blocks due east normalizes to (1,0,0) and scales to a velocity of
			// (3,0,0).
			Vec3 vel = dir.scale(p);
			entity.setDeltaMovement(vel);
			entity.needsSync = true;
		}
		{
			MacabreModVariables.PlayerVariables _vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
			_vars.fallPrevent = true;
			_vars.markSyncDirty();
		}
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
		// The lambda captures the impact coordinates, so the blast lands there 10 ticks later even
		// if the entity has moved. The blast is skipped on a client level.
		MacabreMod.queueServerWork(10, () -> {
			if (world instanceof Level _level && !_level.isClientSide())
				_level.explode(null, x, y, z, 8, Level.ExplosionInteraction.MOB);
		});
	}
}
