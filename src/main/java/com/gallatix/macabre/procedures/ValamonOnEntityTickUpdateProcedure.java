package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.ValamonEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabrefix.ValamonBurrow;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class ValamonOnEntityTickUpdateProcedure {
	/**
	 * Runs the Valamon ability that the world number valamonNumber selects. On the boss's own tick the number is drawn first
	 * (NumberAbilityProcedure); other callers (the Dead God's prophets) set it before the call. Numbers without a case here
	 * are the moves ProphetMoves builds.
	 * 1: gut swipe of 4 blocks with hemorrhage.
	 * 2: guts thrown at the target.
	 * 3: grab thrown at the target.
	 * 4: eye shot at the target.
	 * 5: bone spikes burst around him.
	 * 6: wave sent straight ahead.
	 * 7: homing eye at the target, and he burrows to erupt there.
	 * 8: bone wave at the target.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		int number = entity instanceof ValamonEntity ? NumberAbilityProcedure.execute(world, entity, 2, false) : (int) MacabreModVariables.MapVariables.get(world).valamonNumber;
		if (number <= 0)
			return;
		LivingEntity target = NumberAbilityProcedure.target(_level, entity);
		Vec3 feet = entity.position();
		Vec3 at = target != null ? target.position() : feet;
		SimpleParticleType part = (SimpleParticleType) (MacabreModParticleTypes.VALAMON_PART.get());
		switch (number) {
			case 1 -> { // gut swipe of 4 blocks with hemorrhage
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 9f, 1.0, 0.2, MacabreModMobEffects.HEMORRHAGE, 100, 0);
			}
			case 2 -> { // guts thrown at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.VALAMON_GUTS.get(), target, 1.4f);
			}
			case 3 -> { // grab thrown at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.VALAMON_GRAB.get(), target, 1.6f);
			}
			case 4 -> { // eye shot at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.VALAMON_EYE.get(), target, 1.4f);
			}
			case 5 -> { // bone spikes burst around him
				for (int _i = 0; _i < 4; _i++) {
					double _a = Math.PI / 2 * _i;
					NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.VALAMON_BONE_SPIKE.get(), feet.add(Math.cos(_a) * 3, 0, Math.sin(_a) * 3));
				}
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 6f, 0.6, 0.6, null, 0, 0);
			}
			case 6 -> { // wave sent straight ahead
				target = null;
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.VALAMON_WAVE.get(), target, 1.2f);
			}
			case 7 -> { // homing eye at the target, and a burrow to erupt there
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.VALAMON_EYE_2.get(), target, 1.2f);
				if (entity instanceof Mob _mob)
					ValamonBurrow.start(_level, _mob);
			}
			case 8 -> { // bone wave at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.VALAMON_BONE_WAVE.get(), target, 1.4f);
			}
			default -> {
			}
		}
	}
}
