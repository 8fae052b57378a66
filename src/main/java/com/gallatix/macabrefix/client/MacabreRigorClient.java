package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreEffects;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Forces smooth camera while Rigor is active and restores the player's own setting afterwards. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreRigorClient {

    /**
     * forced is true only while this class has overridden smoothCamera, and restoreTo then holds
     * the player's own value.
     */
    private static boolean forced = false;
    private static boolean restoreTo = false;

    private MacabreRigorClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            // Leaving the world gives the player's setting back.
            release(mc);
            return;
        }
        // A null RIGOR or a dead player counts as no Rigor, which releases the override.
        boolean rigor = MacabreEffects.RIGOR != null
                && mc.player.hasEffect(MacabreEffects.RIGOR)
                && mc.player.isAlive();

        if (rigor) {
            if (!forced) {
                // Remember the player's own smooth camera choice so we can give it back when the
                // effect ends or they leave the world, then force smooth camera for Rigor.
                restoreTo = mc.options.smoothCamera;
                forced = true;
            }
            // Set every tick, so the player cannot turn smooth camera off while Rigor lasts.
            mc.options.smoothCamera = true;
        } else {
            release(mc);
        }
    }

    private static void release(Minecraft mc) {
        if (forced) {
            mc.options.smoothCamera = restoreTo;
            forced = false;
        }
    }
}
