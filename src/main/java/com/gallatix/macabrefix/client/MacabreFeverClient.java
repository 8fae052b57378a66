package com.gallatix.macabrefix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side fever visuals: while active, eases in a pulsing FOV, a slow camera roll and pitch sway,
 * and a hot screen-edge tint with rising motes and a periodic flush.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreFeverClient {
    /** Edge tint colour. */
    private static final int HOT = 0xd2602e;
    private static final int FLUSH = 0xff9a5a;
    /** Mote colour. */
    private static final int SHIMMER = 0xffd9b0;

    /**
     * At 0.01 per tick, a full fade in or out takes 100 ticks.
     */
    private static final float FADE = 0.01f;

    private static boolean active;
    private static float strength;

    private MacabreFeverClient() {
    }

    public static void setActive(boolean on) {
        active = on;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Leaving the world clears both, so fever does not carry into the next one.
        if (mc.level == null) {
            active = false;
            strength = 0f;
            return;
        }
        // Eases toward the target by FADE per tick, both in and out.
        strength = Mth.approach(strength, active ? 1f : 0f, FADE);
    }

    private static float time(Minecraft mc) {
        // Adding the partial tick keeps the motion smooth between game ticks.
        return mc.level.getGameTime() + mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }

    /** The heartbeat: a sharp thump and an echo, then a pause long enough to forget it. 0..1. */
    private static float pulse(float t) {
        // The period is 1/0.045, about 22 ticks.
        float p = t * 0.045f % 1f;
        return Math.max(bump(p, 0.00f, 0.12f), 0.7f * bump(p, 0.16f, 0.28f));
    }

    private static float bump(float p, float a, float b) {
        // A half-sine that is 0 outside (a, b) and peaks at 1 at the midpoint.
        return p <= a || p >= b ? 0f : Mth.sin((float) Math.PI * (p - a) / (b - a));
    }

    /** A slower cycle: a brief flush in the first 16% of each period, nothing for the rest. */
    private static float flush(float t) {
        // The period is about 182 ticks, and the flush lasts about 29 of them.
        float p = t * 0.0055f % 1f;
        return bump(p, 0.00f, 0.16f);
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is applied while any screen is open.
        if (strength <= 0f || mc.level == null || mc.gui.screen() != null) return;
        float t = time(mc);
        // The heartbeat on top of a slow sway underneath.
        event.setFOV(event.getFOV() + strength * (1.1f * pulse(t) + 0.9f * Mth.sin(t * 0.031f)));
    }

    /**
     * Sways roll and pitch only; yaw is left alone.
     */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        if (strength <= 0f || mc.level == null || mc.gui.screen() != null) return;
        float t = time(mc);
        event.setRoll(event.getRoll() + strength * (0.9f * Mth.sin(t * 0.023f) + 0.4f * Mth.sin(t * 0.061f + 1.3f)));
        event.setPitch(event.getPitch() + strength * 0.3f * Mth.sin(t * 0.027f + 0.6f));
    }

    /**
     * Draws the edge tint, the rising motes and the periodic flush over the HUD.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (strength <= 0f || mc.level == null || mc.gui.hud.isHidden() || mc.gui.screen() != null) return;
        GuiGraphicsExtractor g = event.getGuiGraphics();
        int w = g.guiWidth();
        int h = g.guiHeight();
        float t = time(mc);
        float beat = pulse(t);
        float wash = flush(t);

        // Edge bands widen on each beat; alpha rises with the beat and the flush.
        int edge = (int) (Math.min(w, h) * (0.20f + 0.05f * beat));
        int a = (int) (strength * (70f + 55f * beat + 50f * wash));
        int hot = (Math.min(a, 200) << 24) | HOT;
        // Same hue with zero alpha, so each band fades to transparent instead of to black.
        int clear = HOT;

        // Four edge bands, fading toward the middle.
        g.fillGradient(0, 0, w, edge, hot, clear);
        g.fillGradient(0, h - edge, w, h, clear, hot);
        // fillGradient runs top to bottom, so the side bands go through horizontal.
        horizontal(g, 0, edge, h, hot, clear);
        horizontal(g, w - edge, w, h, clear, hot);

        // Rising motes: rows, each at its own phase, with only some segments lit at any instant.
        int rows = 9;
        // At least 6 px wide. A 480-wide GUI gives 10 px segments.
        int seg = Math.max(6, w / 48);
        for (int i = 0; i < rows; i++) {
            // Each row is offset by i/9 of the cycle, and a full rise takes about 143 ticks.
            float f = (t * 0.007f + i / (float) rows) % 1f;
            int y = (int) (h * (1f - f));
            // Alpha is 0 at the bottom and top and peaks mid-screen.
            int ra = (int) (strength * 34f * Mth.sin((float) Math.PI * f));
            if (ra <= 0) continue;
            for (int x = 0; x < w; x += seg) {
                float k = Mth.sin(x * 0.045f + t * 0.17f + i * 1.9f);
                // Segments with k below -0.2 stay dark, giving gaps that travel along the row.
                if (k < -0.2f) continue;
                int dy = (int) (2.5f * Mth.sin(x * 0.03f + t * 0.11f + i));
                int alpha = (int) (ra * (0.5f + 0.5f * k));
                g.fill(x, y + dy, x + seg, y + dy + 1, (alpha << 24) | SHIMMER);
            }
        }

        // The flush alpha peaks at 46 at full strength.
        int fa = (int) (strength * 46f * wash);
        if (fa > 0) g.fill(0, 0, w, h, (fa << 24) | FLUSH);
    }

    /** Horizontal alpha gradient in the left colour, drawn as 2-pixel-wide columns. */
    private static void horizontal(GuiGraphicsExtractor g, int x0, int x1, int h, int left, int right) {
        // Always at least one column, even when the band has zero width.
        int n = Math.max(1, (x1 - x0) / 2);
        int la = left >>> 24;
        int ra = right >>> 24;
        int rgb = left & 0xffffff;
        for (int i = 0; i < n; i++) {
            // Integer steps stop short of the right alpha. With la 175, ra 0 and n 10, the last
            // column gets 18.
            int a = la + (ra - la) * i / n;
            if (a > 0) g.fill(x0 + i * 2, 0, x0 + i * 2 + 2, h, (a << 24) | rgb);
        }
    }
}
