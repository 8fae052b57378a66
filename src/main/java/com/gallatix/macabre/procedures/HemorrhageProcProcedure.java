/*
 * Deals bonus damage after a living entity is hurt while it has the Hemorrhage effect. The event
 * handler passes every post-damage event to the private execute, which also backs the public entry
 * point that takes no event. The skincell player variable is the gate: it is cleared before the
 * bonus hit, so the nested damage event raised by that hit returns early.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.network.MacabreModVariables;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber
public class HemorrhageProcProcedure {
	@SubscribeEvent
	public static void onEntityAttacked(LivingDamageEvent.Post event) {
		if (event.getEntity() != null) {
			execute(event, event.getEntity().level(), event.getEntity());
		}
	}

	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(MacabreModMobEffects.HEMORRHAGE)) {
			MacabreModVariables.PlayerVariables vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
			if (!vars.skincell)
				return;
			int amp = _livEnt.getEffect(MacabreModMobEffects.HEMORRHAGE).getAmplifier();
			// Amplifier 0 gives 4 damage, 1 gives 8 and 2 gives 12. Any higher amplifier maps to
			// 0, and the method then returns without a bonus hit.
			float dmg = (amp == 0 ? 4 : amp == 1 ? 8 : amp == 2 ? 12 : 0);
			if (dmg <= 0)
				return;
			// Block re-entry while the extra damage is dealt; re-enabled after 2 ticks.
			vars.skincell = false;
			vars.markSyncDirty();
			entity.hurtOrSimulate(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), dmg);
			MacabreMod.queueServerWork(2, () -> {
				MacabreModVariables.PlayerVariables v = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
				v.skincell = true;
				v.markSyncDirty();
			});
		}
	}
}
