/*
 * Runs on the client only and binds each mob type from MacabreNewMobs to a renderer factory. It
 * reads those static fields when the renderers event fires, so the types must already be
 * registered. Six mobs use MacabreGeoRenderer with an asset name and a size value. The asset name
 * for the head is "fingercrawler_head", not its registry path "fingercrawler", and the body
 * segment gets a dedicated renderer.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.MacabreGeoRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client renderers for the new mobs.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreNewMobsClient {

    private MacabreNewMobsClient() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each lambda is a factory that the event stores, and it builds a new renderer from the
        // context it receives.
        event.registerEntityRenderer(MacabreNewMobs.PEPSIN, ctx -> new MacabreGeoRenderer<>(ctx, "pepsin", 0.5f));
        event.registerEntityRenderer(MacabreNewMobs.BLOAT, ctx -> new MacabreGeoRenderer<>(ctx, "bloat", 0.7f));
        event.registerEntityRenderer(MacabreNewMobs.LEUKOCYTE, ctx -> new MacabreGeoRenderer<>(ctx, "leukocyte", 0.7f));
        event.registerEntityRenderer(MacabreNewMobs.PARASITE, ctx -> new MacabreGeoRenderer<>(ctx, "parasite", 0.3f));
        event.registerEntityRenderer(MacabreNewMobs.BURST_WORM, ctx -> new MacabreGeoRenderer<>(ctx, "burst_worm", 0.4f));
        event.registerEntityRenderer(MacabreNewMobs.FINGERCRAWLER, ctx -> new MacabreGeoRenderer<>(ctx, "fingercrawler_head", 0.6f));
        // Body segments use their own renderer.
        event.registerEntityRenderer(MacabreNewMobs.FINGERCRAWLER_BODY,
            com.gallatix.macabrefix.client.FingercrawlerBodyRenderer::new);
    }
}
