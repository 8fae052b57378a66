package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.BaalEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BaalOnEntityTickUpdateProcedure {
	/**
	 * Runs the Baal ability that the world number baalNumber selects. On the boss's own tick the number is drawn first
	 * (NumberAbilityProcedure); other callers (the Dead God's prophets) set it before the call. Numbers without a case here
	 * are the moves ProphetMoves builds.
	 * 1: eruption at the target: burning blast of 3.5 blocks.
	 * 2: shockwave at his feet and an attack orb at the target.
	 * 3: blast ring of 8 blocks around him.
	 * 4: homing eye at the target.
	 * 5: heals himself: Regeneration II and Resistance I for 5 seconds.
	 * 6: whirlpool at the target.
	 * 7: second homing eye at the target.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		int number = entity instanceof BaalEntity ? NumberAbilityProcedure.execute(world, entity, 0, false) : (int) MacabreModVariables.MapVariables.get(world).baalNumber;
		if (number <= 0)
			return;
		LivingEntity target = NumberAbilityProcedure.target(_level, entity);
		Vec3 feet = entity.position();
		Vec3 at = target != null ? target.position() : feet;
		SimpleParticleType part = (SimpleParticleType) (MacabreModParticleTypes.BAAL_PART.get());
		switch (number) {
			case 1 -> { // eruption at the target: burning blast of 3.5 blocks
				NumberAbilityProcedure.burst(_level, part, at, 30, 1.5);
				NumberAbilityProcedure.hitAround(_level, entity, at, 3.5, 8f, 0.6, 0.4, null, 0, 0);
				for (LivingEntity _burnt : _level.getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(3.5), e -> e != entity))
					_burnt.igniteForSeconds(4);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2f, 1f);
			}
			case 2 -> { // shockwave at his feet and an attack orb at the target
				NumberAbilityProcedure.hitAround(_level, entity, feet, 5, 4f, 1.0, 0.3, null, 0, 0);
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.BAAL_ATTACK.get(), target, 1.6f);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2f, 1f);
			}
			case 3 -> { // blast ring of 8 blocks around him
				NumberAbilityProcedure.burst(_level, part, feet, 60, 4);
				NumberAbilityProcedure.hitAround(_level, entity, feet, 8, 10f, 1.6, 0.6, null, 0, 0);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 2f, 1f);
			}
			case 4 -> { // homing eye at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.BAAL_EYE.get(), target, 1.2f);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.ENDER_EYE_LAUNCH, SoundSource.HOSTILE, 2f, 1f);
			}
			case 5 -> { // heals himself: Regeneration II and Resistance I for 5 seconds
				if (entity instanceof LivingEntity _self) {
					_self.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
					_self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 0));
				}
				NumberAbilityProcedure.burst(_level, part, feet, 20, 1);
			}
			case 6 -> { // whirlpool at the target
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.BAAL_WHIRLPOOL.get(), at);
				NumberAbilityProcedure.burst(_level, part, at, 20, 1.5);
			}
			case 7 -> { // second homing eye at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.BAAL_EYE_2.get(), target, 1.2f);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.ENDER_EYE_LAUNCH, SoundSource.HOSTILE, 2f, 1f);
			}
			default -> {
			}
		}
	}
}
