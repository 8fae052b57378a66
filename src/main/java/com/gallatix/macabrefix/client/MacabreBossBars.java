/*
 * Replaces the normal boss bar drawing with custom textured bars for bosses recognised by their
 * displayed name, plus a separate small bar for fetus-stage titles. onBossBar handles each bar
 * event: fetus() is tried first, then key() turns the name into an index that selects the texture,
 * head size and rim colour from parallel arrays. The whole bar is drawn under a pose scaled by
 * SCALE about its top-centre. sx and sy map bar-space points back to screen pixels for the scissor
 * and entity calls, which work in real screen space. State kept across frames is the lagging-fill
 * value per bar UUID in TRAIL and one head entity per boss in HEADS, which is reset when the
 * client level changes.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.kusozu.MacabreKusozu;

import java.util.Arrays;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreBossBars {

    /**
     * Shrink factor for the whole bar; it also sets the row spacing between bars and feeds the
     * sx/sy conversions.
     */
    private static final float SCALE = 0.8f;
    /**
     * Top-centre pivot of the bar currently being drawn; onBossBar sets it before any sx/sy call,
     * so those helpers are only valid inside that call.
     */
    private static float originX, originY;

    // Geometry in the source art.
    private static final int W = 256;
    /**
     * Height of one bar frame in the texture; the filled frame starts at v = H and the empty frame
     * at v = 0.
     */
    private static final int H = 64;
    /**
     * Total texture height: two 64-px frames (0..128) plus the 16-px plaque row at v = 128, giving
     * 144.
     */
    private static final int TEX_H = 144;
    /**
     * Left edge of the fill strip in art pixels; with X1 it gives a 168-px span that progress maps
     * onto.
     */
    private static final int X0 = 44;
    private static final int X1 = 212;   // exclusive
    /**
     * The strip rows are 29 to 34 inclusive, which is where the lag tail, edge highlight and some
     * effects are drawn.
     */
    private static final int Y0 = 29;
    private static final int Y1 = 35;    // exclusive, 6 px tall
    /**
     * Horizontal centre of the 256-px art, where the head socket sits and which some particles
     * avoid.
     */
    private static final int MID = 128;
    /**
     * Vertical centre of the fill strip, used as the socket centre and a baseline for particles.
     */
    private static final int CY = 32;
    /**
     * Plaque tiles sit below both bar frames, at 2 × H.
     */
    private static final int PLAQUE_V = 128;
    private static final int PLAQUE_H = 16;

    /**
     * The index returned by key() selects from this array, HEAD_BLOCKS and RIM, so their order
     * must match key(); each entry is also the texture file name.
     */
    private static final String[] KEYS = {
            "baal", "gomoria", "valamon", "gargamaw", "morphegor",
            "hollowman_white", "dead_god", "hollowman_red"
    };
    /** Head size in blocks; the socket scale divides by it. */
    private static final float[] HEAD_BLOCKS = {1.30f, 0.55f, 1.70f, 1.90f, 0.75f, 1.10f, 2.20f, 0.60f};
    /** Rim colour per boss. */
    private static final int[] RIM = {0xFF2E44, 0xA657FF, 0xFFC23D, 0x8FD62A, 0xF3A9A2, 0xFF8A3D, 0x5DFF3A, 0xD8202A};

    /**
     * Per-bar lag state keyed by the bar UUID: element 0 is the displayed lag value, element 1 the
     * hold start in seconds (0 means not holding).
     */
    private static final java.util.Map<java.util.UUID, float[]> TRAIL = new java.util.HashMap<>();
    /**
     * Cached head entities indexed like KEYS, built lazily by head().
     */
    private static final com.gallatix.macabrefix.deadgod.ProphetHeadEntity[] HEADS =
            new com.gallatix.macabrefix.deadgod.ProphetHeadEntity[KEYS.length];
    /**
     * Level the cached heads were built for; a different level clears the cache.
     */
    private static net.minecraft.world.level.Level headLevel;

    private MacabreBossBars() {}

    /**
     * Matches case-insensitive substrings in a fixed order and returns the first hit, so a name
     * with two keywords gets the earlier index; for example "The Hollow Man" gives 5. It returns
     * -1 when nothing matches.
     */
    private static int key(String name) {
        String n = name.toLowerCase(java.util.Locale.ROOT);
        if (n.contains("baal")) return 0;
        if (n.contains("gomoria")) return 1;
        if (n.contains("valamon")) return 2;
        if (n.contains("gargamaw")) return 3;
        if (n.contains("morphegor")) return 4;
        if (n.contains("hollow man")) return 5;
        if (n.contains("dead god") || n.contains("meshuggeneh")) return 6;
        // Index 7 also matches a name exactly equal to the localised entity.macabre.tantrum name.
        if (n.contains("tantrum") || n.equals(net.minecraft.client.resources.language.I18n
                .get("entity.macabre.tantrum").toLowerCase(java.util.Locale.ROOT))) return 7;
        return -1;
    }

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        net.minecraft.world.BossEvent bar = event.getBossEvent();
        String name = bar.getName().getString();
        // Fetus titles are handled first, and a drawn fetus bar ends processing so it is never
        // also matched by key().
        if (fetus(event, bar, name)) return;
        int k = key(name);
        // Unrecognised bars are not cancelled, so the default bar still draws.
        if (k < 0) {
            return;
        }

        // Cancelling suppresses the default bar; the increment spaces the next bar by the scaled
        // frame height, here round(72 × 0.8) = 58.
        event.setCanceled(true);
        event.setIncrement(Math.round((H + 8) * SCALE));

        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.gui.GuiGraphicsExtractor g = event.getGuiGraphics();
        // Game ticks plus the partial tick give a smooth time value for every animation; it is 0
        // plus the partial tick when there is no level.
        float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        double time = (mc.level == null ? 0 : mc.level.getGameTime()) + (double) pt;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int x = (screenW - W) / 2;
        int y = event.getY() - 6;
        // The pivot must be set before the split-branch scissor and socket() call sx/sy.
        originX = screenW / 2f;
        originY = y;

        // Scale the whole bar ~80% about its own top-centre.
        g.pose().pushMatrix();
        // Translate, scale, then translate back so scaling happens about (originX, originY)
        // instead of the screen origin.
        g.pose().translate(originX, originY);
        g.pose().scale(SCALE, SCALE);
        g.pose().translate(-originX, -originY);

        // The clamp keeps fill and lag inside the strip even if progress is outside 0..1.
        float p = Mth.clamp(bar.getProgress(), 0f, 1f);

        // Shared phase treatment.
        if (k == 2 && p < 0.5f) x += Math.round(Mth.sin(time * 1.7f) * (p < 0.25f ? 2f : 1f));
        // Key 7 bobs vertically below 60% health, with double amplitude below 30%.
        if (k == 7 && p < 0.6f) y += Math.round(Mth.sin(time * 2.3f) * Mth.sin(time * 0.6f) * (p < 0.3f ? 2f : 1f));
        // Key 5 flickers: the product of two sines stays in −1..1, so alpha ranges from 0.44 to
        // 1.0.
        float alpha = k == 5 ? 0.72f + 0.28f * Mth.sin(time * 0.31f) * Mth.sin(time * 0.13f) : 1f;

        // The lag value is never below p, so lagTo ≥ fillTo and the tail is drawn only when health
        // has dropped.
        float lag = trail(bar.getId(), p);
        Identifier tex = Identifier.fromNamespaceAndPath("macabre",
                "textures/gui/bossbars3/" + KEYS[k] + ".png");
        // Progress maps onto the 168-px strip; for example p = 0.5 gives 44 + 84 = 128.
        int fillTo = X0 + Math.round(p * (X1 - X0));
        int lagTo = X0 + Math.round(lag * (X1 - X0));

        // For key 4, a name containing "split" draws the body twice, once per half, clipped at the
        // socket centre and pushed apart.
        if (k == 4 && name.toLowerCase(java.util.Locale.ROOT).contains("split")) {
            // Draw the bar twice, each half clipped and nudged apart.
            int dx = 2 + Math.round(2f * Mth.sin(time * 0.07f));
            // Offsets oscillate: dx between 0 and 4, dy between 0 and 3 (rounded).
            int dy = 1 + Math.round(1.5f * Mth.sin(time * 0.11f));
            // side −1 draws the left half moved left and down; side +1 draws the right half moved
            // right and up.
            for (int side = -1; side <= 1; side += 2) {
                // Scissors clip in real screen space, so convert through the scale transform.
                g.enableScissor(side < 0 ? 0 : sx(x + MID), 0,
                        side < 0 ? sx(x + MID) : screenW, sy(y + H + 4));
                // The nested push/pop keeps each half's nudge from leaking into the next half or
                // the socket.
                g.pose().pushMatrix();
                g.pose().translate(side * dx, -side * dy);
                body(g, tex, k, x, y, fillTo, lagTo, time, alpha, name);
                g.pose().popMatrix();
                g.disableScissor();
            }
        } else {
            body(g, tex, k, x, y, fillTo, lagTo, time, alpha, name);
        }

        // Socket and plaque are drawn after the body so the head frame and name sit on top of the
        // bar.
        socket(g, mc, k, x, y, time, pt, alpha);
        // The plaque text uses a lightened rim colour, the same one used for the fill-edge
        // highlight.
        plaque(g, mc, tex, bar.getName(), screenW / 2, y + 50, alpha, light(RIM[k]));
        // Matches the push made before the scale, restoring the pose for the next overlay.
        g.pose().popMatrix();
    }

    /** Draws the fetus-stage bar with its own art. Returns true if it drew. */
    private static boolean fetus(CustomizeGuiOverlayEvent.BossEventProgress event,
            net.minecraft.world.BossEvent bar, String name) {
        // Title carries colour codes; strip them before matching.
        name = net.minecraft.ChatFormatting.stripFormatting(name);
        // Only titles with this exact prefix after stripping can be fetus bars; anything else
        // returns false and goes on to normal handling.
        if (name == null || !name.startsWith("Fetus: ")) return false;
        MacabreKusozu.Stage stage = null;
        // The stripped name must equal a stage's display string exactly; if several are equal, the
        // last one wins.
        for (MacabreKusozu.Stage s : MacabreKusozu.Stage.values()) {
            if (name.equals(s.display())) {
                stage = s;
            }
        }
        // A prefix without a matching stage returns false, and key() then sees the unstripped
        // name.
        if (stage == null) return false;
        event.setCanceled(true);
        // Fetus bars are unscaled and use a fixed 30-px row.
        event.setIncrement(30);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.gui.GuiGraphicsExtractor g = event.getGuiGraphics();
        // Art is 192 × 20 per frame, stacked as two frames in a 192 × 40 texture.
        int w = 192, h = 20;
        int x = (mc.getWindow().getGuiScaledWidth() - w) / 2, y = event.getY() + 4;
        // Progress maps onto 164 px starting 14 px in; for example p = 0.5 gives 14 + 82 = 96.
        int fillTo = 14 + Math.round(Mth.clamp(bar.getProgress(), 0f, 1f) * 164f);
        net.minecraft.resources.Identifier tex = net.minecraft.resources.Identifier.fromNamespaceAndPath(
                "macabre", "textures/gui/fetusbars/" + stage.id + ".png");
        // Filled part from the lower frame, the rest from the upper frame.
        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                x, y, 0, h, fillTo, h, w, h * 2);
        // The empty remainder uses the same u offset as its screen offset so the two pieces line
        // up.
        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                x + fillTo, y, fillTo, 0, w - fillTo, h, w, h * 2);
        // When the stage has a drop item, its icon is drawn 14 px left of the bar.
        if (com.gallatix.macabrefix.kusozu.MacabreKusozu.DROPS[stage.ordinal()] != null) {
            g.item(new net.minecraft.world.item.ItemStack(
                    com.gallatix.macabrefix.kusozu.MacabreKusozu.DROPS[stage.ordinal()]), x - 14, y + 2);
        }
        net.minecraft.network.chat.Component title = bar.getName();
        // Centred 6 px above the bar; −1 is opaque white.
        g.text(mc.font, title, x + w / 2 - mc.font.width(title) / 2, y - 6, -1, true);
        return true;
    }

    /**
     * Converts a bar-space x to screen space under the current scale; for example with originX =
     * 240, x = 368 gives 240 + 128 × 0.8 = 342.
     */
    private static int sx(float x) {
        return Math.round(originX + (x - originX) * SCALE);
    }

    private static int sy(float y) {
        return Math.round(originY + (y - originY) * SCALE);
    }

    /** Filled and empty parts of one bar, the lag and edge highlights, and its effects. */
    private static void body(net.minecraft.client.gui.GuiGraphicsExtractor g,
            Identifier tex, int k, int x, int y, int fillTo, int lagTo, double time,
            float alpha, String name) {
        // A white tint carrying only alpha makes the blits fade without changing colour.
        int tint = net.minecraft.util.ARGB.colorFromFloat(alpha, 1f, 1f, 1f);
        // The filled frame covers u 0..fillTo and the empty frame the rest, so the two pieces
        // split the bar at the fill edge.
        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                x, y, 0, H, fillTo, H, W, TEX_H, tint);
        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                x + fillTo, y, fillTo, 0, W - fillTo, H, W, TEX_H, tint);
        // Pale tail from the current fill to the lagging value.
        if (lagTo > fillTo) {
            g.fill(x + fillTo, y + Y0, x + lagTo, y + Y1, argb(0.55f * alpha, 0xFFF0E0));
        }
        // One-pixel edge highlight, skipped at 0% and 100% where the edge sits on a strip end.
        if (fillTo > X0 && fillTo < X1) {
            g.fill(x + fillTo - 1, y + Y0, x + fillTo, y + Y1, argb(0.85f * alpha, light(RIM[k])));
        }
        // Effects are drawn last so they lie over the textured bar.
        details(g, k, x, y, fillTo, time, alpha, name);
    }

    /** Name plaque under the bar, stretched to fit the title. */
    private static void plaque(net.minecraft.client.gui.GuiGraphicsExtractor g,
            net.minecraft.client.Minecraft mc, Identifier tex, net.minecraft.network.chat.Component title,
            int cx, int py, float alpha, int textColour) {
        // Text width sets how many middle tiles are needed.
        int tw = mc.font.width(title);
        // Middle width is the text plus 6 px of padding, at least 8.
        int mid = Math.max(8, tw + 6);
        // Left edge so that cap + middle + cap (mid + 16 wide) is centred on cx.
        int px = cx - mid / 2 - 8;
        int tint = net.minecraft.util.ARGB.colorFromFloat(alpha, 1f, 1f, 1f);
        // Left cap from u 0..8 of the plaque row.
        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                px, py, 0, PLAQUE_V, 8, PLAQUE_H, W, TEX_H, tint);
        // Tiles the middle in 8-px pieces from u = 8, cutting the last one short; for example mid
        // = 30 gives 8, 8, 8, 6.
        for (int t = 0; t < mid; t += 8) {
            g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                    px + 8 + t, py, 8, PLAQUE_V, Math.min(8, mid - t), PLAQUE_H, W, TEX_H, tint);
        }
        // Right cap from u 16..24, placed right after the middle.
        g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex,
                px + 8 + mid, py, 16, PLAQUE_V, 8, PLAQUE_H, W, TEX_H, tint);
        g.text(mc.font, title, cx - tw / 2, py + 4, argb(alpha, textColour), true);
    }

    /** Lagging second bar: a pale tail holding still, then easing down to the truth. */
    private static float trail(java.util.UUID id, float p) {
        // A new bar starts with the lag equal to its progress, so no tail appears on its first
        // frame.
        float[] t = TRAIL.computeIfAbsent(id, u -> new float[]{p, 0f}); // [displayed, holdStart]
        // The hold is timed in wall-clock seconds, but the 0.006 step below is applied once per
        // call, so the easing pace follows the frame rate.
        long now = System.nanoTime();
        // Any rise copies p at once, so the tail shows only damage.
        if (p > t[0]) {
            t[0] = p;                                   // heals snap up instantly
        } else if (p < t[0] - 1e-4) {
            if (t[1] == 0f) {
                t[1] = now / 1e9f;
            }
            float since = now / 1e9f - t[1];
            // After 0.6 s the value steps down 0.006 per call without passing p; going from 0.8 to
            // 0.5 takes 50 calls.
            if (since > 0.6f) {
                t[0] = Math.max(p, t[0] - 0.006f);
            }   // hold, then ease
        }
        // Once the value has caught up, the hold clears so the next drop gets a fresh 0.6 s pause.
        if (t[0] <= p + 1e-4) {
            t[1] = 0f;
        }
        return t[0];
    }

    /** Per-boss particles and effects over the bar strip. */
    private static void details(net.minecraft.client.gui.GuiGraphicsExtractor g, int k, int x, int y,
            int fillTo, double time, float alpha, String name) {
        // Keys 5 and 7 have no case and get no extra effects.
        switch (k) {
            case 0 -> {
                // Red drops falling below the filled part, away from the socket.
                for (int i = 0; i < 6; i++) {
                    // Each drop loops through a phase in 0..1, offset by i so the drops are
                    // staggered.
                    float ph = (float) ((time * 0.025f + i * 0.37f) % 1f);
                    // The hash salt is the whole-number part of the same counter, so a drop picks
                    // a new x each cycle; Math.max keeps the span at least 1 when the fill is near
                    // the left edge.
                    int dx = 50 + (int) (hash(i, (int) (time * 0.025f + i * 0.37f)) * Math.max(1, fillTo - X0 - 12));
                    // Drops beyond the fill edge or within 14 px of the socket centre are skipped
                    // for that frame.
                    if (dx > fillTo - 2 || (dx > MID - 14 && dx < MID + 14)) {
                        continue;
                    }
                    // The squared phase makes the fall accelerate, from 40 down to 54 px.
                    int dy = 40 + (int) (ph * ph * 14f); // start low, fall, under the bar
                    g.fill(x + dx, y + dy, x + dx + 1, y + dy + 2, argb((1f - ph) * alpha,
                            ph < 0.3f ? 0xC8162E : 0x7A0A18));
                }
            }
            case 1 -> {
                // Swaying motes rising above the bar.
                for (int i = 0; i < 7; i++) {
                    float ph = (float) ((time * 0.018f + i * 0.29f) % 1f);
                    // Salt 3 fixes each mote's column for good, somewhere across the 168-px strip.
                    int dx = X0 + (int) (hash(i, 3) * 168);
                    if (dx > MID - 14 && dx < MID + 14) {
                        continue;
                    }
                    // Rises from 26 to 17 px over one phase, fading as it goes.
                    int dy = 26 - (int) (ph * 10);
                    // Sways horizontally by up to ±2 px.
                    g.fill(x + dx + (int) (Mth.sin(time * 0.1f + i) * 2f), y + dy,
                            x + dx + 1 + (int) (Mth.sin(time * 0.1f + i) * 2f), y + dy + 1,
                            argb((1f - ph) * 0.9f * alpha, i % 2 == 0 ? 0xFFD36B : 0xD8B4FF));
                }
            }
            case 2 -> {
                // Sparks trailing off the fill edge.
                for (int i = 0; i < 3; i++) {
                    float ph = (float) ((time * 0.09f + i * 0.33f) % 1f);
                    // Sparks spread right of the fill edge, up to 4 + 2i px as the phase grows.
                    int sx = fillTo - 1 + (int) (ph * (4 + i * 2));
                    // Vertical scatter grows with the phase up to ±4 px, re-rolled when the shared
                    // counter's whole part changes.
                    int sy = CY - 1 + (int) ((hash(i, (int) (time * 0.09f)) - .5f) * 8 * ph);
                    g.fill(x + sx, y + sy, x + sx + 1, y + sy + 1, argb((1f - ph) * alpha, 0xFFE08A));
                }
            }
            case 3 -> {
                // Motes rising from the filled strip.
                for (int i = 0; i < 8; i++) {
                    float ph = (float) ((time * 0.04f + i * 0.21f) % 1f);
                    // Columns are fixed per mote inside the filled strip, 3 px from its left end.
                    int dx = (X0 + 3) + (int) (hash(i, 9) * (fillTo - X0 - 6));
                    // Motes too close to the fill edge are skipped.
                    if (dx >= fillTo - 2) {
                        continue;
                    }
                    // Rises 4 px from just below the centre line, growing to 2 px in the last 15%
                    // of the phase.
                    int dy = CY + 1 - (int) (ph * 4);
                    int s = ph > 0.85f ? 2 : 1;
                    g.fill(x + dx, y + dy, x + dx + s, y + dy + s, argb(alpha
                            * (ph > 0.9f ? 0.4f : 0.85f), 0xD0EE78));
                }
            }
            case 4 -> {
                // Breathing glow over the filled strip.
                float breath = 0.5f + 0.5f * Mth.sin(time * 0.12f);
                // The glow covers only the filled strip, with alpha up to 0.12.
                g.fill(x + X0, y + Y0, x + fillTo, y + Y1, argb(0.12f * breath * alpha, 0xFFFFFF));
            }
            case 6 -> {
                // Motes drifting along the filled strip.
                int travel = X1 - X0;
                for (int i = 0; i < 6; i++) {
                    // One pass takes about 83 ticks (1 / 0.012).
                    float ph = (float) ((time * 0.012f + i * 0.17f) % 1f);
                    // Motes travel the whole strip but are drawn only over the filled part.
                    int dx = X0 + (int) (ph * travel);
                    int dy = CY - 1 + (int) (hash(i, 5) * 2);
                    if (dx < fillTo) {
                        g.fill(x + dx, y + dy, x + dx + 1, y + dy + 1, argb(0.9f * alpha, 0xE8FFE0));
                    }
                }
                // Pulsing lines above and below the strip.
                float pulse = 0.25f + 0.25f * Mth.sin(time * 0.15f);
                // Pulse alpha ranges from 0 to 0.5.
                int c = argb(pulse * alpha, 0x5DFF3A);
                // Lines run 2 px past both strip ends, one row just above and one just below the
                // strip.
                g.fill(x + X0 - 2, y + Y0 - 2, x + X1 + 2, y + Y0 - 1, c);
                g.fill(x + X0 - 2, y + Y1 + 1, x + X1 + 2, y + Y1 + 2, c);
            }
        }
    }

    /** Framed socket at the bar's centre with the boss's head rendered inside.
     * One ProphetHeadEntity per prophet, the real renderer draws it every frame. */
    private static void socket(net.minecraft.client.gui.GuiGraphicsExtractor g,
            net.minecraft.client.Minecraft mc, int k, int x, int y, double time, float pt, float alpha) {
        // A 26-px square centred on the art's middle.
        int cx = x + MID, cy = y + CY, r = 13;
        g.fill(cx - r, cy - r, cx + r, cy + r, argb(0.92f * alpha, 0x08060A));
        // Top and left edges take the rim colour and bottom and right the darkened one, which
        // gives a bevel.
        int rim = argb(alpha, RIM[k]), dark = argb(alpha, darken(RIM[k], 0.45f));
        g.fill(cx - r - 1, cy - r - 1, cx + r + 1, cy - r, rim);
        g.fill(cx - r - 1, cy + r, cx + r + 1, cy + r + 1, dark);
        g.fill(cx - r - 1, cy - r, cx - r, cy + r, rim);
        g.fill(cx + r, cy - r, cx + r + 1, cy + r, dark);
        // 3 × 3 studs overlap each corner of the frame.
        for (int c = 0; c < 4; c++) { // corner studs
            int sx = (c % 2 == 0) ? cx - r - 2 : cx + r - 1, sy = (c < 2) ? cy - r - 2 : cy + r - 1;
            g.fill(sx, sy, sx + 3, sy + 3, argb(alpha, light(RIM[k])));
        }

        // Without a head the socket stays an empty frame.
        com.gallatix.macabrefix.deadgod.ProphetHeadEntity head = head(mc, k);
        if (head == null) {
            return;
        }
        // Divides a 21-px target by the head's size in blocks; for example 21 / 1.30 ≈ 16.2 px per
        // block.
        float scale = 21f / HEAD_BLOCKS[k];
        try {
            net.minecraft.client.renderer.entity.EntityRenderer<?
                    super com.gallatix.macabrefix.deadgod.ProphetHeadEntity, ?> renderer =
                    mc.getEntityRenderDispatcher().getRenderer(head);
            // The offset passed to the entity call below is 10 / scale in model units, which comes
            // to 10 px once scaled.
            net.minecraft.client.renderer.entity.state.EntityRenderState state =
                    renderer.createRenderState(head, pt);
            // Clearing shadows and the outline leaves only the model in the socket.
            state.shadowPieces.clear();
            state.outlineColor = 0;
            // Turns the model 180° about Z and tilts it 8° about X.
            org.joml.Quaternionf rot = new org.joml.Quaternionf().rotateZ((float) Math.PI)
                    .rotateX(-8f * Mth.DEG_TO_RAD);
            // Entity coords are scale(SCALE) by the bar matrix — compensate so scissor,
            // position and size all agree in real screen space.
            g.entity(state, scale * SCALE, new org.joml.Vector3f(0, 10f / scale, 0), rot, null,
                    sx(cx - r), sy(cy - r), sx(cx + r), sy(cy + r));
        } catch (RuntimeException e) {
            // Any runtime failure drops the cached head, so head() builds a fresh one on the next
            // frame.
            HEADS[k] = null; // rebuild the head next frame
        }
    }

    private static com.gallatix.macabrefix.deadgod.ProphetHeadEntity head(
            net.minecraft.client.Minecraft mc, int k) {
        // No head without a client level or a registered head type.
        if (mc.level == null || com.gallatix.macabrefix.deadgod.DgRegistry.PROPHET_HEAD == null) {
            return null;
        }
        // Heads belong to the level they were built in, so a new level clears them all.
        if (headLevel != mc.level) {
            headLevel = mc.level;
            Arrays.fill(HEADS, null);
        }
        if (HEADS[k] == null) {
            // Built once per key per level; the key index is passed directly as the prophet id.
            var h = new com.gallatix.macabrefix.deadgod.ProphetHeadEntity(
                    com.gallatix.macabrefix.deadgod.DgRegistry.PROPHET_HEAD, mc.level);
            h.setProphet(k);
            h.display = true;
            HEADS[k] = h;
        }
        // Game time becomes the tick count that drives the head's animation.
        HEADS[k].tickCount = (int) mc.level.getGameTime();
        return HEADS[k];
    }

    private static float hash(int i, int salt) {
        // Mixes i and salt with 64-bit multiplies and xor-shifts; the top 24 of the low 64 bits
        // are divided by 2^24, giving a repeatable value in [0, 1).
        long h = i * 341873128712L + salt * 132897987541L;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 29;
        return (h >>> 40) / (float) (1 << 24);
    }

    private static int argb(float a, int rgb) {
        // Alpha is clamped, then scaled to 0..255 and packed into the top byte; for example 0.5
        // gives 127.
        return ((int) (Mth.clamp(a, 0f, 1f) * 255) << 24) | (rgb & 0xFFFFFF);
    }

    private static int light(int c) {
        // Moves each channel halfway to 255; for example 128 becomes 128 + 63 = 191.
        int r = (c >> 16) & 0xFF, gg = (c >> 8) & 0xFF, b = c & 0xFF;
        return ((r + (255 - r) / 2) << 16) | ((gg + (255 - gg) / 2) << 8) | (b + (255 - b) / 2);
    }

    /**
     * Scales each channel by k; for example 200 × 0.45 = 90.
     */
    private static int darken(int c, float k) {
        return ((int) (((c >> 16) & 0xFF) * k) << 16) | ((int) (((c >> 8) & 0xFF) * k) << 8)
                | (int) ((c & 0xFF) * k);
    }
}
