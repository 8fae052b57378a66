/*
 * Registers, on the client only, the entity renderer that draws the player corpse entity type
 * MacabrePlayerCorpse declares.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabrePlayerCorpse;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Registers the client-side renderer for {@link MacabrePlayerCorpse#PLAYER_CORPSE}. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabrePlayerCorpseClient {

    private MacabrePlayerCorpseClient() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference lets the event build one PlayerCorpseRenderer per renderer
        // context.
        event.registerEntityRenderer(MacabrePlayerCorpse.PLAYER_CORPSE, PlayerCorpseRenderer::new);
    }
}
