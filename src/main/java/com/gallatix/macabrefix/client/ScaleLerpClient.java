package com.gallatix.macabrefix.client;

import com.geckolib.event.entity.GeoEntityPreRenderEvent;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Smooths the visual scale of GeckoLib-rendered living entities between ticks: remembers the
 * previous tick's scale, lerps towards the current one and poses the difference.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class ScaleLerpClient {
    /**
     * Keyed by entity id, and ids belong to one level, so the map is cleared whenever the level
     * changes.
     */
    private static final Map<Integer, float[]> SEEN = new HashMap<>();
    private static Level level;

    private ScaleLerpClient() {
    }

    @SubscribeEvent
    public static void onRender(GeoEntityPreRenderEvent<?, ?> event) {
        if (!(MacabreGeoEntity.of(event) instanceof LivingEntity e)) {
            return;
        }
        if (level != Minecraft.getInstance().level) {
            level = Minecraft.getInstance().level;
            SEEN.clear();
        }
        float now = e.getScale();
        // per entity: {previous tick's scale, latest scale, tick the latest was seen}
        float[] s = SEEN.get(e.getId());
        if (s == null) {
            if (now == 1.0F) {
                return;  // unscaled entities are never tracked
            }
            // The first sighting stores the current scale as the previous one too, so nothing is
            // interpolated until a later tick brings a change.
            SEEN.put(e.getId(), s = new float[]{now, now, e.tickCount});
        }
        // Previous moves on only once per tick, so several frames within one tick blend from the
        // same start. A float holds tickCount exactly up to 16,777,216.
        if (s[2] != e.tickCount) {
            s[0] = s[1];
            s[2] = e.tickCount;
        }
        s[1] = now;
        // There is nothing to blend once the scale stopped changing. Entries are dropped only on
        // returning to 1.
        if (s[0] == now) {
            if (now == 1.0F) {
                SEEN.remove(e.getId());  // back at normal scale - forget it
            }
            return;
        }
        // pose the gap between where we were and where we are, as a fraction of the new scale
        float f = Mth.lerp(MacabreGeoEntity.partialTick(event), s[0], now) / now;
        event.getPoseStack().scale(f, f, f);
    }
}
