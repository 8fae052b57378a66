/*
 * Registers the client renderer for the MacabreMaw.SHRIEKING_MAW entity type: a MacabreGeoRenderer
 * built with the name "shrieking_maw" and a float argument of 0.0f.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreMaw;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreMawClient {

    private MacabreMawClient() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The factory is called with each renderer context the game supplies and builds a new
        // renderer each time.
        event.registerEntityRenderer(MacabreMaw.SHRIEKING_MAW,
                ctx -> new MacabreGeoRenderer<>(ctx, "shrieking_maw", 0.0f));
    }
}
