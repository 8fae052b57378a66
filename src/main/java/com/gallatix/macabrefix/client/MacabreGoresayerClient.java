/*
 * Registers a client-only renderer for the Goresayer entity type during the renderer registration
 * event, reusing the shared model-by-name geo renderer instead of a dedicated class.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreGoresayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the renderer for [`MacabreGoresayer`].
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreGoresayerClient {
    private MacabreGoresayerClient() {
    }

    /**
     * The factory builds a new renderer from each context it receives; 0.33 is passed through as
     * the shadow radius.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Rendered with the "macabre_maw" model.
        event.registerEntityRenderer(MacabreGoresayer.GORESAYER,
                ctx -> new MacabreGeoRenderer<>(ctx, "macabre_maw", 0.33f));
    }
}
