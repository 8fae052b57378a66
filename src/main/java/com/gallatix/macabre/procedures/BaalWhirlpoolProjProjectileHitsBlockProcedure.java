/*
 * Handles a whirlpool projectile striking a block on the server. It summons a BAAL_WHIRLPOOL
 * entity above the impact point and bursts several smoke, ash, cloud, spore and blood particle
 * types there. It then queues three fading follow-up bursts and one final full burst, and removes
 * the projectile. The queued tasks capture only the world and the impact coordinates, so they keep
 * running after the projectile is gone. On a client level every ServerLevel check fails and the
 * projectile is not discarded either.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.LevelAccessor;

public class BaalWhirlpoolProjProjectileHitsBlockProcedure {
	/**
	 * x, y, z is the impact point, and immediatesourceentity is the projectile, which is the only
	 * entity discarded here.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity immediatesourceentity) {
		// Without a projectile nothing happens at all: no whirlpool, no particles and no queued
		// bursts.
		if (immediatesourceentity == null)
			return;
		if (world instanceof ServerLevel _level) {
			// BlockPos.containing floors the coordinates, so a hit at y 64.7 summons the whirlpool
			// in block y 66, two blocks up.
			Entity entityToSpawn = MacabreModEntities.BAAL_WHIRLPOOL.get().spawn(_level, BlockPos.containing(x, y + 2, z), EntitySpawnReason.MOB_SUMMONED);
			if (entityToSpawn != null) {
				// spawn can return null when summoning fails. A spawned whirlpool starts with zero
				// velocity so it stays where it appears.
				entityToSpawn.setDeltaMovement(0, 0, 0);
			}
		}
		// First burst: 50 of each ambient type, spread 3 blocks on every axis at speed 0.1.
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
		// Both blood types use 15 particles in every burst, with tighter spreads of 1 and 0 and
		// higher speeds of 0.8 and 1, so they do not fade like the ambient types.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 1, 1, 0.8);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 15, 0, 0, 0, 1);
		// The delays passed to queueServerWork are 10, 20, 25 and 55. Ambient counts drop 50, 25,
		// 10, 5 (6 for spores) and then return to 50 in the last wave, so the cloud thins out and
		// then flares once more.
		MacabreMod.queueServerWork(10, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 1, 1, 0.8);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 15, 0, 0, 0, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 25, 3, 3, 3, 0.1);
		});
		MacabreMod.queueServerWork(20, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 1, 1, 0.8);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 15, 0, 0, 0, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 10, 3, 3, 3, 0.1);
		});
		MacabreMod.queueServerWork(25, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 15, 0, 0, 0, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 1, 1, 0.8);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 6, 3, 3, 3, 0.1);
		});
		MacabreMod.queueServerWork(55, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 1, 1, 0.8);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 15, 0, 0, 0, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 50, 3, 3, 3, 0.1);
		});
		// Discarding runs right after queueing, not after the delays, and the queued bursts never
		// read the projectile, so they still fire.
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
