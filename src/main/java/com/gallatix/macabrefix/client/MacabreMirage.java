/*
 * Shows the MIRAGE ambient event on the client, scaled by the strength MacabreAmbientClient
 * reports. Field of view, roll and pitch drift with a smooth wobble. A warm heat band is painted
 * across the horizon, with shimmer lines drifting upward through it. Each handler does nothing
 * while a screen is open, no level is loaded, or strength is zero or below. Motion follows game
 * time plus the partial tick, so it moves smoothly between ticks.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreAmbientEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreMirage {

    /**
     * wobble stays within -1 to 1, so at full strength the field of view moves at most 2.1 either
     * way.
     */
    private static final float FOV_AMP = 2.1f;

    private static final int R = 204, G = 150, B = 92;

    private MacabreMirage() {
    }

    /**
     * Callers check mc.level first. Game time 1200 with partial tick 0.5 gives 1200.5.
     */
    private static float time(Minecraft mc) {
        return mc.level.getGameTime() + mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }

    private static float wobble(float t) {
        // Weights 0.6 and 0.4 sum to 1, which bounds the result to [-1, 1]. The 1.7 frequency
        // ratio keeps the swing uneven.
        return Mth.sin(t) * 0.6f + Mth.sin(t * 1.7f) * 0.4f;
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.getInstance();
        float strength = mc.gui.screen() != null ? 0.0f : MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.MIRAGE);
        if (strength <= 0.0f || mc.level == null) {
            return;
        }
        event.setFOV(event.getFOV() + strength * FOV_AMP * wobble(time(mc) * 0.060f));
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        float strength = mc.gui.screen() != null ? 0.0f : MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.MIRAGE);
        if (strength <= 0.0f || mc.level == null) {
            return;
        }
        float t = time(mc);
        // At full strength roll moves up to 1.3 and pitch up to 0.45. The different rates and the
        // 1.7 offset keep the two out of step.
        event.setRoll(event.getRoll() + strength * 1.3f * wobble(t * 0.037f));
        event.setPitch(event.getPitch() + strength * 0.45f * wobble(t * 0.029f + 1.7f));
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        float strength = mc.gui.screen() != null ? 0.0f : MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.MIRAGE);
        if (strength <= 0.0f || mc.level == null || mc.gui.hud.isHidden()) {
            return;
        }
        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        int w = graphics.guiWidth(), h = graphics.guiHeight();
        float t = time(mc);
        // Looking straight down (90) gives pitch 1, so horizon = h * -0.05, just above the screen
        // top; looking level puts it at h / 2. With h = 240: horizon 120, band max(10, 52) = 52.
        float pitch = Mth.clamp(mc.player.getViewXRot(1.0f) / 90.0f, -1.0f, 1.0f);
        int horizon = (int) (h * (0.5f - pitch * 0.55f));
        int band = Math.max(10, (int) (h * 0.22f));

        // At full strength alpha swings between 58 and 80; a wobble of 0 gives 58 + 11 = 69.
        int alpha = (int) (strength * (58 + 22 * (wobble(t * 0.05f) * 0.5f + 0.5f)));
        if (alpha <= 0) {
            return;
        }
        // clear is the same colour at zero alpha, so each gradient fades from invisible at the
        // band edge to hot at the horizon.
        int clear = R << 16 | G << 8 | B;
        int hot = alpha << 24 | clear;
        graphics.fillGradient(0, horizon - band, w, horizon, clear, hot);
        graphics.fillGradient(0, horizon, w, horizon + band, hot, clear);

        // Shimmer lines drifting upward through the heat band
        int lines = 7;
        for (int i = 0; i < lines; i++) {
            // Each of the 7 lines is offset by i/7 of a cycle. As phase goes from 0 to 1, y climbs
            // from horizon + band to horizon - band.
            float phase = (t * 0.012f + (float) i / lines) % 1.0f;
            int y = horizon + band - (int) (phase * band * 2);
            // fromCentre is 1 on the horizon, 0 at the band edges and negative beyond, where max
            // clamps it, so lines fade at the edges.
            float fromCentre = 1.0f - Math.abs(y - horizon) / (float) band;
            int lineAlpha = (int) (strength * 46 * Math.max(0.0f, fromCentre)
                    * (0.6f + 0.4f * Mth.sin(t * 0.21f + i)));
            if (lineAlpha > 0) {
                // Odd-indexed lines are 2 pixels tall, even ones 1 pixel.
                graphics.fill(0, y, w, y + 1 + (i % 2), lineAlpha << 24 | 0xFFE2B0);
            }
        }
    }
}
