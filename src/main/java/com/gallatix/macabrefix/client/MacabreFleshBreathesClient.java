package com.gallatix.macabrefix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * The Pit's breath.
 *
 * <p>While the player is in The Pit, every so often (counted in world ticks) a
 * breathing burst starts: a dark red vignette pulses over the screen and the
 * field of view swells and shrinks with each breath. The burst fades in and
 * out and then a new random gap is scheduled.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreFleshBreathesClient {
	private MacabreFleshBreathesClient() {}

	/**
	 * The Pit's key; here() compares dimensions to it by reference.
	 */
	private static final ResourceKey<Level> THE_PIT =
		ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));

	/** One full inhale+exhale. */
	private static final int BREATH_TICKS = 90;
	/** How long one burst lasts, in ticks. */
	private static final int DURATION = 600;
	/** Ramp in and out, so it never just switches on. */
	private static final int FADE = 40;

	/** Gap between bursts, counted in world ticks. */
	private static final int MIN_GAP = 8750;
	private static final int MAX_GAP = 20000;

	/** Strength of the field-of-view pulse. */
	private static final float FOV_AMP = 0.06f;

	/** The deep red the screen is tinted with. */
	private static final int R = 0x46, G = 0x0A, B = 0x0E;

	private static boolean active = false;
	private static long burstStart = 0;
	private static long burstEnd = 0;

	/** Absolute world tick of the next burst; -1 = scheduled lazily. */
	private static long nextStart = -1;

	/** A random gap between bursts, in ticks. */
	private static long gap() {
		// Math.random() is below 1, so the gap runs from 8750 to 19999 ticks.
		return MIN_GAP + (long) (Math.random() * (MAX_GAP - MIN_GAP));
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// Dormant unless the player is in The Pit.
		if (mc.player == null || mc.level == null || !here(mc)) {
			active = false;
			nextStart = -1;
			return;
		}
		// Nothing advances while the game is paused.
		if (mc.isPaused()) return;

		long t = mc.level.getGameTime();
		if (nextStart < 0) nextStart = t + gap();

		if (!active && t >= nextStart) {
			active = true;
			burstStart = t;
			burstEnd = t + DURATION;
		}
		if (active && t >= burstEnd) {
			active = false;
			// The next gap starts when the burst ends.
			nextStart = t + gap();
		}
	}

	/** Fade in, hold, fade out over the burst window. */
	private static float envelope(long t) {
		if (!active) return 0f;
		// Example: 20 ticks in, in = 0.5; 10 ticks before the end, out = 0.25. Since 600 > 2 × 40,
		// it holds at 1 for 520 ticks.
		float in = (t - burstStart) / (float) FADE;
		float out = (burstEnd - t) / (float) FADE;
		return Mth.clamp(Math.min(in, out), 0f, 1f);
	}

	/**
	 * A smooth 0..1 cycle, one full inhale+exhale every {@link #BREATH_TICKS}
	 * ticks.
	 */
	private static float breath(long t) {
		// 0 at the start of each cycle, 1 at tick 45, back to 0 at tick 90.
		float cycle = (t % BREATH_TICKS) / (float) BREATH_TICKS;
		return 0.5f - 0.5f * Mth.cos(cycle * (float) (Math.PI * 2));
	}

	/**
	 * The pulse as a vignette: gradients from the top and bottom edges plus a
	 * faint wash over the whole screen. Skipped while the HUD is hidden.
	 */
	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// The dimension is checked again because the tick handler may not yet have cleared active
		// after a dimension change.
		if (!active || mc.player == null || mc.level == null || !here(mc)) return;
		if (mc.gui.hud.isHidden()) return;

		long t = mc.level.getGameTime();
		// Never fully gone during a burst: a base level plus the breath.
		float amt = envelope(t) * (0.28f + 0.72f * breath(t));
		if (amt <= 0f) return;

		GuiGraphicsExtractor g = event.getGuiGraphics();
		int w = g.guiWidth();
		int h = g.guiHeight();
		int edge = (int) (amt * 150);
		int edgeColor = (edge << 24) | (R << 16) | (G << 8) | B;
		// Same colour at zero alpha, so the gradient fades only in opacity.
		int clear = (0 << 24) | (R << 16) | (G << 8) | B;

		// Each band covers 55% of the height, so the two overlap across the middle tenth.
		int band = (int) (h * 0.55f);
		g.fillGradient(0, 0, w, band, edgeColor, clear);
		g.fillGradient(0, h - band, w, h, clear, edgeColor);
		// A faint tint over the whole screen.
		g.fill(0, 0, w, h, ((int) (amt * 34) << 24) | (R << 16) | (G << 8) | B);
	}

	@SubscribeEvent
	public static void onComputeFov(ViewportEvent.ComputeFov event) {
		Minecraft mc = Minecraft.getInstance();
		if (!active || mc.player == null || mc.level == null || !here(mc)) return;

		long t = mc.level.getGameTime();
		float env = envelope(t);
		if (env <= 0f) return;

		// A slight field-of-view breathe — not a jolt, not a zoom.
		float centred = (breath(t) - 0.5f) * 2f;
		event.setFOV((float) (event.getFOV() * (1.0 - env * FOV_AMP * centred)));
	}

	private static boolean here(Minecraft mc) {
		return mc.level != null && mc.level.dimension() == THE_PIT;
	}
}
