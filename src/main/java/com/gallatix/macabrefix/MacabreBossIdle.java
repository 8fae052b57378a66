package com.gallatix.macabrefix;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Tracks which of the five boss families (Baal / Gomoria / Valamon / Gargamaw / Morphegor) have a
 * non-creative, non-spectator player within ENGAGE_RANGE, rescanned every 20 ticks per level.
 *
 * Also caps minion spawns: a gargamaw_minion / gomoria_clone joining the level is cancelled when
 * MINION_CAP or more minions are already within MINION_RANGE of it.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossIdle {

    /** Boss families tracked for engagement (order defines the engagement index). */
    private static final String[] FAMILY = {"baal", "gomoria", "valamon", "gargamaw", "morphegor"};
    /** Minion path ids whose spawns are capped. */
    private static final Set<String> MINIONS = Set.of("gargamaw_minion", "gomoria_clone");
    /** Radius around each player scanned for boss families. */
    private static final double ENGAGE_RANGE = 64.0;
    /** Maximum number of minions allowed around a new minion spawn. */
    private static final int MINION_CAP = 12;
    /**
     * Radius of the box around the new minion's block position used to count existing minions.
     */
    private static final double MINION_RANGE = 48.0;

    /** families currently engaged by a nearby non-spectator player (rebuilt every second). */
    private static final boolean[] ENGAGED = new boolean[FAMILY.length];
    /** per-dimension engagement scan, OR-ed into {@link #ENGAGED} so neither dimension's not-engaged state cancels the other's engaged — all updates happen on the server thread. */
    private static final Map<ResourceKey<Level>, boolean[]> BY_LEVEL = new HashMap<>();

    private MacabreBossIdle() {}

    /** True when this boss family is currently engaged by any player (1 s tick). Always true for an
     * index outside the tracked families. */
    public static boolean engaged(int family) {
        // Unknown indices count as engaged, so callers never idle something this class does not
        // track.
        return family < 0 || family >= ENGAGED.length || ENGAGED[family];
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Rescans once per second per level. ENGAGED keeps its last value in between.
        if (level.getGameTime() % 20L != 0L) return;
        boolean[] scan = new boolean[FAMILY.length];
        for (ServerPlayer p : level.players()) {
            // Creative and spectator players never engage a family.
            if (p.isCreative() || p.isSpectator()) continue;
            AABB box = p.getBoundingBox().inflate(ENGAGE_RANGE);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
                int f = familyOf(e);
                if (f >= 0) scan[f] = true;
            }
        }
        // Replace only this dimension's scan, then rebuild ENGAGED as the OR of every dimension's
        // latest scan. A dimension with no players stores all false.
        BY_LEVEL.put(level.dimension(), scan);
        Arrays.fill(ENGAGED, false);
        for (boolean[] s : BY_LEVEL.values()) {
            for (int i = 0; i < ENGAGED.length; i++) ENGAGED[i] |= s[i];
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing here keeps engagement from carrying over to a later server in the same process.
        BY_LEVEL.clear();
        Arrays.fill(ENGAGED, false);
    }

    /** Engagement family of an entity (-1 = not one of the tracked five). */
    private static int familyOf(Entity entity) {
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (key == null || !key.getNamespace().equals("macabre")) return -1;
        String name = key.getPath();
        for (int i = 0; i < FAMILY.length; i++) {
            // Prefix match ties variants to their family, such as morphegor_split to morphegor and
            // gargamaw_minion to gargamaw.
            if (name.equals(FAMILY[i]) || name.startsWith(FAMILY[i] + "_")) return i;
        }
        return -1;
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getLevel() instanceof ServerLevel level)) return;
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        if (key == null || !key.getNamespace().equals("macabre") || !MINIONS.contains(key.getPath())) return;
        AABB box = new AABB(event.getEntity().blockPosition()).inflate(MINION_RANGE);
        // Entities are matched by path alone, with no namespace check.
        int nearby = level.getEntitiesOfClass(LivingEntity.class, box, e -> {
            Identifier k = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            return k != null && MINIONS.contains(k.getPath());
        }).size();
        // The spawn is refused once 12 are already nearby, so a new one joins only while 11 or
        // fewer are counted.
        if (nearby >= MINION_CAP) event.setCanceled(true);
    }
}
