/*
 * Cancels the server tick of this mod's mobs while no player is within about the server's view
 * range, letting through only ticks whose tickCount is a multiple of four. Whether a type is
 * exempt is worked out once per EntityType and cached in EXEMPT, while the distance is recomputed
 * on every call.
 */
package com.gallatix.macabrefix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Server-side mobs of this mod with no player in range tick only one tick in four. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreEntityThrottle {
    private static final int SKIP_MASK = 3;
    private static final double MIN_DISTANCE = 48.0D;

    private MacabreEntityThrottle() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        if (entity.level().isClientSide() || !(entity instanceof Mob)) {
            return;
        }

        // The lambda runs once per type; a type with no path from MacabrePredatorPrey.macabrePath,
        // or whose path matches isExempt, is cached as true and never throttled.
        if (EXEMPT.computeIfAbsent(entity.getType(), type -> {
            String path = MacabrePredatorPrey.macabrePath(entity);
            return path == null || isExempt(path);
        })) {
            return;
        }

        double distance = throttleDistance(entity.level());
        if (entity.level().getNearestPlayer(entity, distance) != null) {
            return;
        }

        // SKIP_MASK keeps the two low bits, so ticks 0, 4 and 8 pass while 1–3 and 5–7 are
        // cancelled.
        if ((entity.tickCount & SKIP_MASK) != 0) {
            event.setCanceled(true);
        }
    }

    private static double throttleDistance(Level level) {
        if (level.getServer() != null) {
            // View distance 10 chunks gives 10 × 16 + 16 = 176 blocks; 2 chunks gives 48, which is
            // also the MIN_DISTANCE floor.
            int chunks = level.getServer().getPlayerList().getViewDistance();
            return Math.max(MIN_DISTANCE, chunks * 16.0D + 16.0D);
        }
        return MIN_DISTANCE;
    }

    private static final Map<EntityType<?>, Boolean> EXEMPT = new ConcurrentHashMap<>();

    private static boolean isExempt(String path) {
        return path.contains("baal")
                || path.contains("gomoria")
                || path.contains("valamon")
                || path.contains("gargamaw")
                || path.contains("morphegor")
                || path.contains("hollow")
                || path.contains("dead_god")
                || path.contains("meshuggeneh")
                || path.contains("goreworm")
                || path.contains("player_corpse")
                || path.equals("tantrum");
    }
}
