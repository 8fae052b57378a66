/*
 * Registers ShadowRenderer as the renderer for both the SHADOW and MESHUGGENEH entity types,
 * through the same constructor reference.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreDeadGod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreDeadGodClient {
    private MacabreDeadGodClient() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(MacabreDeadGod.SHADOW, ShadowRenderer::new);
        event.registerEntityRenderer(MacabreDeadGod.MESHUGGENEH, ShadowRenderer::new);
    }
}
