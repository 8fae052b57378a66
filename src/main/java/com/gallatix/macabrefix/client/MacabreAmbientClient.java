package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreAmbientEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The client's view of the running ambient event ({@link MacabreAmbientEvents.AmbientMsg}): which
 * one runs and how strongly it shows here. The strength eases in over 5 seconds while the player
 * stands where the event applies (its biomes, night for night-only events) and eases out otherwise
 * or after the event stops; the renderers and {@link MacabreAmbientFx} scale by it.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreAmbientClient {
    /** Strength change per tick: 0 to 1 in 100 ticks. */
    private static final float FADE = 0.01F;
    /** The event the server says is running, null for none. */
    private static MacabreAmbientEvents.Event target;
    /** The event shown now; it stays while fading out after a stop. */
    private static MacabreAmbientEvents.Event shown;
    private static float strength;

    private MacabreAmbientClient() {
    }

    /** Ordinal from the server; -1 (or any unknown value) means no event. */
    public static void setEvent(int ordinal) {
        MacabreAmbientEvents.Event[] all = MacabreAmbientEvents.Event.values();
        target = ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }

    /** 0..1: how strongly the event shows now; 0 for any event but the shown one. */
    public static float strengthOf(MacabreAmbientEvents.Event event) {
        return event != null && event == shown ? strength : 0.0F;
    }

    /** The cloud layer's height: low clouds pull it down to half its normal height at full strength. */
    public static double cloudAltitude(double normal) {
        return normal - normal * 0.5 * strengthOf(MacabreAmbientEvents.Event.LOW_CLOUDS);
    }

    public static String devState() {
        return "target=" + (target == null ? "none" : target.name()) + " shown="
                + (shown == null ? "none" : shown.name()) + " strength=" + String.format("%.2f", strength);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            target = null;
            shown = null;
            strength = 0.0F;
            return;
        }
        if (shown != target) {
            // A different event fades the old one out first.
            strength = Math.max(0.0F, strength - FADE);
            if (strength <= 0.0F) shown = target;
        } else if (shown != null) {
            float want = appliesHere(mc, shown) ? 1.0F : 0.0F;
            strength = want > strength ? Math.min(want, strength + FADE) : Math.max(want, strength - FADE);
        }
        if (shown != null && strength > 0.0F) MacabreAmbientFx.tick(mc, shown, strength);
    }

    private static boolean appliesHere(Minecraft mc, MacabreAmbientEvents.Event event) {
        if (event.nightOnly && !mc.level.isDarkOutside()) return false;
        if (event.biomes == null) return true;
        return mc.level.getBiome(mc.player.blockPosition()).unwrapKey()
                .map(ResourceKey::identifier)
                .map(id -> id.getNamespace().equals("macabre") && event.appliesTo(id.getPath()))
                .orElse(false);
    }
}
