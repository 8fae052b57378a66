package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/// Keeps Biters, Spewers and Handbush in place: every tick their navigation and movement input
/// are cleared and their horizontal velocity is zeroed.
@EventBusSubscriber(modid = "macabre")
public final class MacabreStationary {

    /**
     * Matched by path within the macabre namespace only.
     */
    private static final Set<String> STATIONARY = Set.of("biter", "spewer", "handbush");

    private MacabreStationary() {
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // Non-mob entities are skipped, since only mobs have navigation and movement input.
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        final Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        // The registry lookup runs every tick for every mob, and the namespace test rejects most
        // before the set lookup.
        if (id == null || !"macabre".equals(id.getNamespace()) || !STATIONARY.contains(id.getPath())) {
            return;
        }
        // Stop pathing, movement input and jumping; vertical motion is kept so gravity still applies.
        mob.getNavigation().stop();
        // Running after the tick means this overrides any movement the AI set during it.
        mob.setXxa(0F);
        mob.setYya(0F);
        mob.setZza(0F);
        mob.setJumping(false);
        final Vec3 dm = mob.getDeltaMovement();
        // Horizontal knockback is also cancelled, but falling still works.
        mob.setDeltaMovement(0D, dm.y, 0D);
    }
}
