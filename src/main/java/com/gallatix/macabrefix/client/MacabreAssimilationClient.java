/*
 * Listens on the client for GeckoLib's geo-entity pre-render event, with wildcards so it matches
 * any animatable and renderer.
 */
package com.gallatix.macabrefix.client;

import com.geckolib.event.entity.GeoEntityPreRenderEvent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreAssimilationClient {
    private MacabreAssimilationClient() {
    }

    // registered, but does nothing
    @SubscribeEvent
    public static void onGeoRenderPre(final GeoEntityPreRenderEvent<?, ?> event) {
    }
}
