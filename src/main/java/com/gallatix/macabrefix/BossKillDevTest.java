/*
 * Runs a tick-driven dev check on the macabre bosses, advanced one step per call to tick(server).
 * Each boss gets a timeline measured from its own t=0. At t=0 it is spawned three blocks above the
 * overworld respawn point. At t=40 it is killed by command, and its state is logged every 10 ticks
 * after that. Then all non-player living entities are discarded and the next boss begins. The
 * tick, index and live fields carry this progress between calls; setting tick to -1 restarts the
 * whole sequence.
 */
package com.gallatix.macabrefix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.LoggerFactory;

/**
 * Dev check: spawns each boss above the overworld spawn point, kills it with a type-scoped
 * {@code kill} command and logs whether the entity is actually removed. The spawn chunk is
 * force-loaded, and the server halts once every boss has been checked.
 */
@EventBusSubscriber(modid = "macabre")
public final class BossKillDevTest {
    public static boolean on;

    private static final String[] BOSSES = {"baal", "gomoria", "valamon", "gargamaw", "morphegor", "tantrum", "the_hollow_man"};

    /**
     * Per-boss tick counter; -1 means the chunk still needs forcing and the list restarts from the
     * first boss.
     */
    private static int tick = -1;
    private static int index;
    /**
     * Holds at most one entity, the boss spawned at t=0; it stays empty if the spawn failed or
     * returned a non-living entity.
     */
    private static final List<LivingEntity> live = new ArrayList<>();

    private BossKillDevTest() {}

    /** A second world in the same session forces its spawn chunk and checks every boss afresh. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        tick = -1;
    }

    private static void log(String s, Object... a) {
        LoggerFactory.getLogger("macabre").info("[devcheck] bosskill " + s, a);
    }

    public static void tick(MinecraftServer server) {
        ServerLevel level = server.overworld();
        if (tick < 0) {
            tick = 0;
            index = 0;
            BlockPos sp = level.getRespawnData().globalPos().pos();
            // Arithmetic shift gives the chunk coordinate, flooring negatives: x=-17 gives chunk
            // -2.
            level.setChunkForced(sp.getX() >> 4, sp.getZ() >> 4, true);
        }
        // t takes the value before the increment, so the first call for each boss sees t=0.
        int t = tick++;
        if (index >= BOSSES.length) {
            log("done");
            on = false;
            server.halt(false);
            return;
        }
        String id = BOSSES[index];
        if (t == 0) {
            BlockPos at = level.getRespawnData().globalPos().pos().above(3);
            EntityType<?> type =
                    BuiltInRegistries.ENTITY_TYPE.getValue(
                            Identifier.fromNamespaceAndPath("macabre", id));
            Entity e = type.spawn(level, at, EntitySpawnReason.COMMAND);
            live.clear();
            if (e instanceof LivingEntity le) live.add(le);
            log("{} spawned={} hp={}", id, e != null, live.isEmpty() ? -1f : live.get(0).getHealth());
        }
        if (t == 40) {
            // Kill every entity of this boss type, output suppressed.
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack().withSuppressedOutput(),
                    "kill @e[type=macabre:" + id + "]");
        }
        if (t > 40 && t % 10 == 0 && !live.isEmpty()) {
            LivingEntity e = live.get(0);
            log("{} t={} removed={} hp={} dt={} ticks={} pos={} ticking={}",
                id, t - 40, e.isRemoved(), e.getHealth(), e.getPersistentData().getIntOr("mac_dt", 0),
                e.tickCount, e.blockPosition(), level.isPositionEntityTicking(e.blockPosition()));
        }
        // Advances early once the boss is removed; with an empty list it waits until t=161, 121
        // ticks after the kill (about 6 s at 20 ticks per second).
        if (t > 160 || (t > 40 && !live.isEmpty() && live.get(0).isRemoved())) {
            if (!live.isEmpty() && !live.get(0).isRemoved()) log("{} STILL THERE after 6s", id);
            for (Entity e : level.getEntities(EntityTypeTest.forClass(LivingEntity.class), (LivingEntity le) -> !(le instanceof Player))) {
                e.discard();
            }
            index++;
            // Reset to 0 rather than -1, so the chunk is not forced again and index is kept.
            tick = 0;
        }
    }
}
