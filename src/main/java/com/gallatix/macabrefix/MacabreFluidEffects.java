/*
 * Applies status effects each server tick to living entities in three mod fluids, reapplying short
 * effects so they last while the entity stays in the fluid.
 */
package com.gallatix.macabrefix;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Effects applied to living entities inside the mod's fluids. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFluidEffects {

    private MacabreFluidEffects() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity le)) return;
        // Effects are applied only on the server; the client tick returns here.
        if (le.level().isClientSide()) return;

        // Each fluid type is checked for null, so nothing applies before MacabreFluids has set it;
        // bile slowness is amplifier 1 for 20 ticks and outlasts leaving by about a second.
        if (MacabreFluids.BILE_TYPE != null && le.isInFluidType(MacabreFluids.BILE_TYPE)) {
            // Swimming in bile: slow and half-blind
            le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 20, 1, false, false, true));
            // Blindness lasts only 12 ticks and shows no icon.
            le.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 12, 0, false, false, false));
            // bile washes off corrosion
            if (MacabreEffects.CORRODED != null) le.removeEffect(MacabreEffects.CORRODED);
        }

        // purge fluid makes you nauseous
        if (MacabreFluids.PURGE_TYPE != null && le.isInFluidType(MacabreFluids.PURGE_TYPE)) {
            // Nausea runs 100 ticks, five seconds past the last tick in purge fluid.
            le.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0, false, false, true));
        }
        // eyes in CSF: night vision, slightly slowed
        if (MacabreFluids.CSF_TYPE != null && le.isEyeInFluidType(MacabreFluids.CSF_TYPE)) {
            // Only submerged eyes count here, while bile and purge check the whole body.
            le.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false, false));
            le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 20, 0, false, false, true));
        }
    }
}
