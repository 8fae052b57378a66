/*
 * Handles a hit from the double-slit tool. With a 20% chance per hit, it heals the attacker,
 * sprays orange bubbles and plays a burn sound at x, y, z. Every hit, whether or not the chance
 * succeeds, also queues a delayed 7 points of cramming damage to the struck entity plus a smaller
 * bubble burst.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class DoubleslitLivingEntityIsHitWithToolProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// The roll gates only the immediate effects. Here the attacker gets Regeneration for 100
		// ticks at amplifier 2 with particles hidden, and 30 bubbles burst with zero spread.
		if (Math.random() < 0.2) {
			if (sourceentity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 2, false, false));
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.ORANGE_BUBBLE.get(), x, y, z, 30, 0, 0, 0, 0.3);
			// The server plays the sound with a null player so every nearby player hears it. A
			// client plays it only locally.
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.blaze.burn")), SoundSource.NEUTRAL, 2, 1);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.blaze.burn")), SoundSource.NEUTRAL, 2, 1, false);
				}
			}
		}
		// Queued with a delay of 30, so the second blow lands after the first effects. It captures
		// the entity and coordinates as they are now, not where the entity later moves.
		MacabreMod.queueServerWork(30, () -> {
			{
				// The damage is dealt only if the struck entity is in a ServerLevel when the task
				// runs.
				Entity _ent = entity;
				if (_ent.level() instanceof ServerLevel _level)
					_ent.hurtServer(_level, new DamageSource(world.holderOrThrow(DamageTypes.CRAMMING)), 7);
			}
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.ORANGE_BUBBLE.get(), x, y, z, 10, 0, 0, 0, 0.3);
		});
	}
}
