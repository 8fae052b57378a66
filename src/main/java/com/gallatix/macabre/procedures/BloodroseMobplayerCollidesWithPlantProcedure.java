/*
 * Punishes any entity touching the plant, except the two Scalper entity types, with a status
 * effect and a point of damage.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.ScalperEntity;
import com.gallatix.macabre.entity.ScalperNightEntity;
import com.gallatix.macabre.init.MacabreModMobEffects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class BloodroseMobplayerCollidesWithPlantProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Both Scalper types are exempt, so they can stand in the plant unharmed.
		if (!((entity instanceof ScalperEntity) || (entity instanceof ScalperNightEntity))) {
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.addEffect(new MobEffectInstance(MacabreModMobEffects.HEMORRHAGE, 200, 1, false, false));
			// Deals 1 damage of the macabre:bleeding type. holderOrThrow throws if that damage
			// type is missing from the registry, and the damage is dealt only when the entity is
			// in a ServerLevel.
			if (entity.level() instanceof ServerLevel _level)
				entity.hurtServer(_level, new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("macabre:bleeding")))), 1);
		}
	}
}
