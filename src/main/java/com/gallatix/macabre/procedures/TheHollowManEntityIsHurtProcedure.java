package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class TheHollowManEntityIsHurtProcedure {
	/**
	 * The Hollow Man strikes back with the ability the world number "hollow" holds:
	 * 1: a lash 2 blocks ahead that hurts everything within 3 blocks of it;
	 * 4: his tentacles show (hollowtentacles, 40 ticks) while he takes Resistance and Regeneration;
	 * 7: his eyes open (holloweyes, 40 ticks) on the source: blindness and dread, and a blow to all within 2 blocks of it;
	 * 9: a wave: the ground under him numbs (HollowWaveProcedure) and everything within 4 blocks is hurt and thrown off.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null || !(world instanceof ServerLevel _level))
			return;
		MacabreModVariables.MapVariables vars = MacabreModVariables.MapVariables.get(world);
		Vec3 feet = new Vec3(x, y, z);
		switch ((int) vars.hollow) {
			case 1 -> NumberAbilityProcedure.hitAround(_level, entity, NumberAbilityProcedure.ahead(entity, 2), 3, 8f, 1.0, 0.3, null, 0, 0);
			case 4 -> {
				vars.hollowtentacles = true;
				if (entity instanceof LivingEntity _self) {
					_self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 80, 1));
					_self.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0));
				}
				MacabreMod.queueServerWork(40, () -> MacabreModVariables.MapVariables.get(world).hollowtentacles = false);
			}
			case 7 -> {
				vars.holloweyes = true;
				if (sourceentity instanceof LivingEntity _target && sourceentity != entity) {
					_target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
					_target.addEffect(new MobEffectInstance(MacabreModMobEffects.DREAD, 100, 0));
				}
				NumberAbilityProcedure.hitAround(_level, entity, sourceentity.position(), 2, 6f, 0.4, 0.2, null, 0, 0);
				MacabreMod.queueServerWork(40, () -> MacabreModVariables.MapVariables.get(world).holloweyes = false);
			}
			case 9 -> {
				HollowWaveProcedure.execute(world, x, y, z, entity);
				NumberAbilityProcedure.hitAround(_level, entity, feet, 4, 6f, 1.4, 0.5, null, 0, 0);
			}
			default -> {
			}
		}
	}
}
