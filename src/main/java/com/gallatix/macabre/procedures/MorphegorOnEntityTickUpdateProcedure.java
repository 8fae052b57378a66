package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.MorphegorEntity;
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

public class MorphegorOnEntityTickUpdateProcedure {
	/**
	 * Runs the Morphegor (whole form, abilities 1-4) ability that the world number morphegorNumber selects. On the boss's own tick the number is drawn first
	 * (NumberAbilityProcedure); other callers (the Dead God's prophets) set it before the call. Numbers without a case here
	 * are the moves ProphetMoves builds.
	 * 1: vomit at the target.
	 * 2: poison burst of 4 blocks.
	 * 3: two bubbles rise beside him.
	 * 4: vomit rain: five globs thrown up around him.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		int number = entity instanceof MorphegorEntity ? NumberAbilityProcedure.execute(world, entity, 4, false) : (int) MacabreModVariables.MapVariables.get(world).morphegorNumber;
		if (number <= 0)
			return;
		LivingEntity target = NumberAbilityProcedure.target(_level, entity);
		Vec3 feet = entity.position();
		Vec3 at = target != null ? target.position() : feet;
		SimpleParticleType part = (SimpleParticleType) (MacabreModParticleTypes.MORPHEGOR_PART.get());
		switch (number) {
			case 1 -> { // vomit at the target
				NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.MORPHEGOR_VOMIT.get(), target, 1.2f);
			}
			case 2 -> { // poison burst of 4 blocks
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 8f, 0.8, 0.3, MobEffects.POISON, 100, 0);
			}
			case 3 -> { // two bubbles rise beside him
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.MORPHEGOR_BUBBL.get(), feet.add(2, 1, 0));
				NumberAbilityProcedure.summon(_level, entity, MacabreModEntities.MORPHEGOR_BUBBL.get(), feet.add(-2, 1, 0));
			}
			case 4 -> { // vomit rain: five globs thrown up around him
				target = null;
				for (int _i = 0; _i < 5; _i++) {
					Entity _glob = NumberAbilityProcedure.shoot(_level, entity, MacabreModEntities.MORPHEGOR_VOMIT.get(), target, 0.8f);
					if (_glob != null)
						_glob.setDeltaMovement(new Vec3(_level.getRandom().nextGaussian() * 0.3, 0.9, _level.getRandom().nextGaussian() * 0.3));
				}
			}
			default -> {
			}
		}
	}
}
