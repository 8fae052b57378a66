package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModEntities;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Gives every breather bubble a finite lifetime so stray ones are removed
 * instead of piling up.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBreatherBubbleFix {

    private MacabreBreatherBubbleFix() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        Entity e = event.getEntity();
        // Removal is done on the server only.
        if (e.level().isClientSide()) return;
        if (e.getType() != MacabreModEntities.BREATHER_BUBBLE.get()) return;
        // ~5-11s, staggered per entity id.
        if (e.tickCount > 100 + (e.getId() & 127)) e.discard();
    }
}
