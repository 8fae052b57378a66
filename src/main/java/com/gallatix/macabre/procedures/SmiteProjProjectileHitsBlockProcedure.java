/*
 * Runs when a smite projectile hits a block, spawning a smite entity just above the impact and
 * then playing a layered cloud of smoke, ash, cloud, crimson spore and two blood particle types.
 * The first burst plays at once and four more are queued through MacabreMod.queueServerWork with
 * delays 10, 20, 25 and 55. The counts shrink from 50 to 25, 10 and then 5 before a final full
 * burst of 50. Every step works only on a ServerLevel, so a call with a client-side world does
 * nothing.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.LevelAccessor;

public class SmiteProjProjectileHitsBlockProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// The entity is spawned one block above the hit point, for example at block y 65 for a hit
		// at y 64, so it does not start inside the struck block. spawn can return null, which is
		// why the velocity reset below is guarded.
		if (world instanceof ServerLevel _level) {
			var _entity = MacabreModEntities.SMITE.get().spawn(_level, BlockPos.containing(x, y + 1, z),
					EntitySpawnReason.MOB_SUMMONED);
			if (_entity != null)
				_entity.setDeltaMovement(0, 0, 0);
		}
		// Each ambient burst uses a spread of 3 on every axis and a speed of 0.1, so the particles
		// form a wide, slow cloud about six blocks across around the impact.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.ASH, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 50, 3, 3, 3, 0.1);
		// The blood particles use a vertical spread of 35 against 1 horizontally, with speed 1,
		// which makes a tall, narrow, fast column instead of a cloud.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.BLOODPARTICLE.get(), x, y, z, 100, 1, 35, 1, 1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 50, 3, 3, 3, 0.1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 35, 1, 1);
		// The world is tested again inside each lambda because the task runs later from the
		// captured reference. This second wave halves the ambient counts to 25.
		MacabreMod.queueServerWork(10, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 25, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 35, 1, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 25, 3, 3, 3, 0.1);
		});
		// This third wave lowers the ambient counts to 10. The blood column stays at 15 in every
		// queued wave.
		MacabreMod.queueServerWork(20, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 35, 1, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 10, 3, 3, 3, 0.1);
		});
		// This fourth wave thins the cloud to 5 particles per type, with 6 crimson spores.
		MacabreMod.queueServerWork(25, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 35, 1, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 5, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 6, 3, 3, 3, 0.1);
		});
		// This last wave, at delay 55, goes back to the full count of 50 per ambient type, giving
		// a second large puff after the fade.
		MacabreMod.queueServerWork(55, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.BLOODYPART.get(), x, y, z, 15, 1, 35, 1, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 50, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 50, 3, 3, 3, 0.1);
		});
	}
}
