package com.gallatix.macabrefix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Minimal vibrations: each server-side block break leaves a short-lived vibration at the block's center that can
 * be queried for the nearest one.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreVibrations {
    /**
     * The level is kept so nearest() only matches vibrations from the same dimension.
     */
    private record Vib(Level level, Vec3 pos, long expire) {}

    /**
     * Shared by all levels. Entries are pruned only inside nearest(), so the list grows until
     * something queries it.
     */
    private static final List<Vib> VIBS = new ArrayList<>();
    /**
     * Measured in game ticks: 60 ticks is 3 seconds at 20 ticks per second.
     */
    private static final int LIFETIME = 60;

    private MacabreVibrations() {}

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        if (event.getLevel().isClientSide()) return;
        Level level = (Level) event.getLevel();
        VIBS.add(new Vib(level, Vec3.atCenterOf(event.getPos()), level.getGameTime() + LIFETIME));
    }

    /** The nearest live vibration in the same level within radius, after pruning expired entries. */
    public static Vec3 nearest(Level level, Vec3 pos, double radius) {
        long now = level.getGameTime();
        // A vibration stays live through its expire tick. A break at tick 1000 expires at 1060, is
        // still returned at 1060 and is pruned at 1061.
        VIBS.removeIf(vib -> vib.expire() < now);
        Vec3 best = null;
        // Comparing squared distances avoids a square root. Only points strictly inside radius
        // count.
        double bestD = radius * radius;
        for (Vib vib : VIBS) {
            if (vib.level() != level) continue;
            double d = vib.pos().distanceToSqr(pos);
            // With the strict comparison, the earliest-added vibration wins a tie.
            if (d < bestD) {
                bestD = d;
                best = vib.pos();
            }
        }
        // Null when no live vibration in this level lies within radius.
        return best;
    }
}
