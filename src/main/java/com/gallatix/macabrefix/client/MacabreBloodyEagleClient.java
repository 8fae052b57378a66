/*
 * Registers a renderer factory for each of three entity types on the client when the game asks for
 * entity renderers, all built from the same MacabreGeoRenderer class.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreBellowsGrazer;
import com.gallatix.macabrefix.MacabreBloodyEagle;
import com.gallatix.macabrefix.MacabreMosquito;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreBloodyEagleClient {

    private MacabreBloodyEagleClient() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each factory runs with the renderer context and passes a lowercase key string and a
        // float; the class that reads both is MacabreGeoRenderer.
        event.registerEntityRenderer(MacabreBloodyEagle.BLOODY_EAGLE,
                ctx -> new MacabreGeoRenderer<>(ctx, "bloody_eagle", 0.6f));
        event.registerEntityRenderer(MacabreBellowsGrazer.BELLOWS_GRAZER,
                ctx -> new MacabreGeoRenderer<>(ctx, "bellows_grazer", 0.8f));
        event.registerEntityRenderer(MacabreMosquito.MOSQUITO,
                ctx -> new MacabreGeoRenderer<>(ctx, "mosquito", 0.6f));
    }
}
