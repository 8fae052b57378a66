package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.MorphegorSplitEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class MorphegorSplitOnEntityTickUpdateProcedure {
	/**
	 * Runs the Morphegor's split form (abilities 5-8) ability that the world number morphegorNumber selects. On the boss's own tick the number is drawn first
	 * (NumberAbilityProcedure); other callers (the Dead God's prophets) set it before the call. Numbers without a case here
	 * are the moves ProphetMoves builds.
	 * 5: bubble shot at the target.
	 * 6: nauseating burst of 4 blocks.
	 * 7: three bubbles around it.
	 * 8: drags everyone within 8 blocks in and bites for 4.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		int number = entity instanceof MorphegorSplitEntity ? NumberAbilityProcedure.execute(world, entity, 4, true) : (int) MacabreModVariables.MapVariables.get(world).morphegorNumber;
		if (number <= 0)
			return;
		LivingEntity target = NumberAbilityProcedure.target(_level, entity);
		Vec3 feet = entity.position();
		Vec3 at = target != null ? target.position() : feet;
		SimpleParticleType part = (SimpleParticleType) (MacabreModParticleTypes.MORPHEGOR_VOMIT_PART.get());
		switch (number) {
			case 5 -> { // bubble shot at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.BUBBLE_PROJ.get(), target, 1.2f);
			}
			case 6 -> { // nauseating burst of 4 blocks
				NumberAbilityProcedure.burst(_level, part, feet, 60, 4);
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 8f, 0.8, 0.3, MobEffects.NAUSEA, 100, 0);
			}
			case 7 -> { // three bubbles around it
				for (int _i = 0; _i < 3; _i++) {
					double _a = Math.PI * 2 / 3 * _i;
					NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.BUBBLE.get(), feet.add(Math.cos(_a) * 2, 1, Math.sin(_a) * 2));
				}
			}
			case 8 -> { // drags everyone within 8 blocks in and bites for 4
				for (LivingEntity _pulled : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(8), e -> e != entity)) {
					Vec3 _in = feet.subtract(_pulled.position()).normalize().scale(1.2);
					_pulled.push(_in.x, 0.2, _in.z);
				}
				NumberAbilityProcedure.hitAround(_level, entity, feet, 8, 4f, 0, 0, null, 0, 0);
			}
			default -> {
			}
		}
	}
}
