/*
 * When a player collides with the entity, a living source gets Slowness, Blindness and Nausea for
 * 100 ticks (5 seconds) at amplifier 4, on the server only.
 */
package com.gallatix.macabre.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class LurkerPlayerCollidesWithThisEntityProcedure {
	public static void execute(Entity sourceentity) {
		if (sourceentity == null)
			return;
		if (sourceentity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 4));
		if (sourceentity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 4));
		if (sourceentity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 4));
		// This velocity reset runs on both sides and for non-living sources too. It holds the
		// source to a slow downward drift of 0.1 with no horizontal motion.
		sourceentity.setDeltaMovement(new Vec3(0, -0.1, 0));
	}
}
