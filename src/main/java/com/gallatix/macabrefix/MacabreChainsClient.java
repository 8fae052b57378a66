/*
 * Registers the renderer for the chain anchor entity, on the client only.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.ChainAnchorRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Client-only wiring for the Grafted Chain. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreChainsClient {

    private MacabreChainsClient() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Reads CHAIN_ANCHOR, so the entity type must already be registered when renderers are
        // registered.
        event.registerEntityRenderer(MacabreChains.CHAIN_ANCHOR, ChainAnchorRenderer::new);
    }
}
