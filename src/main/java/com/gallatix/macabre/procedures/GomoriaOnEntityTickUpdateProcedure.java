package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.GomoriaEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModMobEffects;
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

public class GomoriaOnEntityTickUpdateProcedure {
	/**
	 * Runs the Gomoria ability that the world number gomoriaNumber selects. On the boss's own tick the number is drawn first
	 * (NumberAbilityProcedure); other callers (the Dead God's prophets) set it before the call. Numbers without a case here
	 * are the moves ProphetMoves builds.
	 * 1: a hand rises under the target.
	 * 2: slam of 4 blocks that throws up whoever stands near.
	 * 3: pull: everyone within 8 blocks is dragged toward her.
	 * 4: dread on everyone within 8 blocks for 5 seconds.
	 * 5: dark pulse of 8 blocks.
	 * 6: two clones at her sides.
	 * 7: hand thrown at the target.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		int number = entity instanceof GomoriaEntity ? NumberAbilityProcedure.execute(world, entity, 1, false) : (int) MacabreModVariables.MapVariables.get(world).gomoriaNumber;
		if (number <= 0)
			return;
		LivingEntity target = NumberAbilityProcedure.target(_level, entity);
		Vec3 feet = entity.position();
		Vec3 at = target != null ? target.position() : feet;
		SimpleParticleType part = (SimpleParticleType) (MacabreModParticleTypes.GOMORIA_PART.get());
		switch (number) {
			case 1 -> { // a hand rises under the target
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.GOMORIAHAND.get(), at);
				NumberAbilityProcedure.burst(_level, part, at, 20, 1.5);
			}
			case 2 -> { // slam of 4 blocks that throws up whoever stands near
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 8f, 0.4, 1.0, null, 0, 0);
				_level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 2f, 1f);
			}
			case 3 -> { // pull: everyone within 8 blocks is dragged toward her
				for (LivingEntity _pulled : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(8), e -> e != entity)) {
					Vec3 _in = feet.subtract(_pulled.position()).normalize().scale(1.2);
					_pulled.push(_in.x, 0.2, _in.z);
				}
				NumberAbilityProcedure.burst(_level, part, feet, 40, 4);
			}
			case 4 -> { // dread on everyone within 8 blocks for 5 seconds
				NumberAbilityProcedure.hitAround(_level, entity, feet, 8, 2f, 0, 0, MacabreModMobEffects.DREAD, 100, 0);
			}
			case 5 -> { // dark pulse of 8 blocks
				NumberAbilityProcedure.hitAround(_level, entity, feet, 8, 6f, 0.8, 0.2, MobEffects.DARKNESS, 60, 0);
				NumberAbilityProcedure.burst(_level, part, feet, 60, 4);
			}
			case 6 -> { // two clones at her sides
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.GOMORIA_CLONE.get(), feet.add(2, 0, 0));
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.GOMORIA_CLONE.get(), feet.add(-2, 0, 0));
				NumberAbilityProcedure.burst(_level, part, feet, 20, 1);
			}
			case 7 -> { // hand thrown at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.GOMORIA_HAND_PROJ.get(), target, 1.4f);
			}
			default -> {
			}
		}
	}
}
