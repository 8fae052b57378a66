package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.BrainmiteEntity;

import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Brain mites climb walls: on the server, while a mite is pushing into a wall,
 * give it a gentle upward speed and reset its fall distance.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreWallCrawl {

    // Upward speed given while pushing into a wall.
    private static final double CRAWL_UP = 0.15;

    private MacabreWallCrawl() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // Only brain mites on the server are changed; any other entity, and every client-side
        // copy, leaves here.
        if (!(event.getEntity() instanceof BrainmiteEntity mite) || mite.level().isClientSide()) return;

        if (mite.horizontalCollision) {
            Vec3 v = mite.getDeltaMovement();
            // Vertical speed is overwritten, not added, so each tick against a wall holds the
            // climb at CRAWL_UP. Horizontal motion is kept.
            mite.setDeltaMovement(v.x, CRAWL_UP, v.z);
            // Fall damage then counts only from the last tick of wall contact.
            mite.fallDistance = 0F;
        }
    }
}
