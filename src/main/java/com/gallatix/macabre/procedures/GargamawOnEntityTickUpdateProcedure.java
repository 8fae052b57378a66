package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.GargamawEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class GargamawOnEntityTickUpdateProcedure {
	/**
	 * Runs the Gargamaw ability that the world number gargamawNumber selects. On the boss's own tick the number is drawn first
	 * (NumberAbilityProcedure); other callers (the Dead God's prophets) set it before the call. Numbers without a case here
	 * are the moves ProphetMoves builds.
	 * 1: two minions at his sides.
	 * 2: roar: slowness and weakness on everyone within 8 blocks.
	 * 3: spit at the target.
	 * 4: sickle spike under the target.
	 * 5: bite 4 blocks ahead.
	 * 6: stomp of 4 blocks.
	 * 7: leap at the target.
	 * 8: three sickle spikes around the target.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		int number = entity instanceof GargamawEntity ? NumberAbilityProcedure.execute(world, entity, 3, false) : (int) MacabreModVariables.MapVariables.get(world).gargamawNumber;
		if (number <= 0)
			return;
		LivingEntity target = NumberAbilityProcedure.target(_level, entity);
		Vec3 feet = entity.position();
		Vec3 at = target != null ? target.position() : feet;
		SimpleParticleType part = (SimpleParticleType) (MacabreModParticleTypes.GARGAMAW_PART.get());
		switch (number) {
			case 1 -> { // two minions at his sides
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.GARGAMAW_MINION.get(), feet.add(2, 0, 0));
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.GARGAMAW_MINION.get(), feet.add(-2, 0, 0));
			}
			case 2 -> { // roar: slowness and weakness on everyone within 8 blocks
				NumberAbilityProcedure.hitAround(_level, entity, feet, 8, 2f, 1.2, 0.2, MobEffects.SLOWNESS, 100, 1);
				NumberAbilityProcedure.hitAround(_level, entity, feet, 8, 0f, 0, 0, MobEffects.WEAKNESS, 100, 0);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2f, 1f);
			}
			case 3 -> { // spit at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.GARGAMAW_PROJ.get(), target, 1.4f);
			}
			case 4 -> { // sickle spike under the target
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.SICKLE_BONE_SPIKE.get(), at);
				NumberAbilityProcedure.hitAround(_level, entity, at, 3, 6f, 0.2, 0.8, null, 0, 0);
			}
			case 5 -> { // bite 4 blocks ahead
				NumberAbilityProcedure.hitAround(_level, entity, NumberAbilityProcedure.ahead(entity, 4), 3, 12f, 1.2, 0.3, null, 0, 0);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.EVOKER_FANGS_ATTACK, SoundSource.HOSTILE, 2f, 1f);
			}
			case 6 -> { // stomp of 4 blocks
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 8f, 0.6, 0.9, null, 0, 0);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 2f, 1f);
			}
			case 7 -> { // leap at the target
				Vec3 _leap = at.subtract(feet);
				entity.setDeltaMovement(new Vec3(_leap.x * 0.2, 0.9, _leap.z * 0.2));
				entity.needsSync = true;
			}
			case 8 -> { // three sickle spikes around the target
				for (int _i = 0; _i < 3; _i++) {
					double _a = Math.PI * 2 / 3 * _i;
					NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.SICKLE_BONE_SPIKE.get(), at.add(Math.cos(_a) * 1.5, 0, Math.sin(_a) * 1.5));
				}
			}
			default -> {
			}
		}
	}
}
