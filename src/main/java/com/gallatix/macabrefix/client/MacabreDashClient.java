/*
 * On each unpaused client tick, sends a dash request while sneak and a movement key are held, then
 * holds off for 16 ticks. The static cooldown carries the wait between ticks.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreDash;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Sneak + a movement key sends a dash request to the server, then waits 16 ticks before the next
 * one can be sent.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreDashClient {
    private static int cooldown;

    private MacabreDashClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) return;
        // While paused, the cooldown neither counts down nor lets a dash through.
        if (Minecraft.getInstance().isPaused()) return;
        // A tick that decrements does not send, so after a dash the next 16 unpaused ticks are
        // skipped.
        if (cooldown > 0) {
            --cooldown;
            return;
        }
        if (!p.isShiftKeyDown() || p.input == null) return;
        if (!(p.input.keyPresses.forward() || p.input.keyPresses.backward()
                || p.input.keyPresses.left() || p.input.keyPresses.right())) return;
        // Passes the forward/back component (y) first, then the strafe component (x).
        MacabreDash.sendDash(p.input.getMoveVector().y, p.input.getMoveVector().x);
        cooldown = 16;
    }
}
