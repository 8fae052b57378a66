package com.gallatix.macabrefix.prophet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Dev-only run of every prophet move: spawns each boss by the first online player, starts each of its moves in
 *  turn, logs whether the move ran, then stops the server. A devcheck line "prophets [names]" starts it; names limit
 *  it to those bosses (baal, gomoria, valamon, gargamaw, morphegor). */
@EventBusSubscriber(modid = "macabre")
public final class ProphetDevTest {
    private static final Logger LOG = LoggerFactory.getLogger("macabre");
    private static final String[] NAMES = {"baal", "gomoria", "valamon", "gargamaw", "morphegor"};
    /** Ticks each move is given before the next one starts. */
    private static final int WINDOW = 80;

    public static boolean on;
    private static final Set<String> ONLY = new HashSet<>();
    private static List<int[]> queue;
    private static int tick;
    private static Mob boss;

    private ProphetDevTest() {}

    /** A second world in the same session runs the moves afresh; HIGH, so ONLY is emptied before MacabreDevCheck refills it. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onStarted(ServerStartedEvent event) {
        queue = null; boss = null; ONLY.clear();
    }

    public static void only(String name) {
        ONLY.add(name);
    }

    public static void tick(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        if (queue == null) {
            if (p.tickCount < 100) return; // wait for the join to settle
            queue = new ArrayList<>();
            for (int f = 0; f < NAMES.length; f++) {
                if (!ONLY.isEmpty() && !ONLY.contains(NAMES[f])) continue;
                for (int n = ProphetMoves.FIRST_NEW[f]; n <= ProphetMoves.COUNT[f]; n++) queue.add(new int[]{f, n});
            }
            tick = 0;
        }
        if (tick++ % WINDOW != 0) return;
        if (boss != null) {
            // Report the move of the last window, then clear the stage.
            log(path(boss) + " move ended or ran: " + (ProphetMoves.busy(boss) ? "still running" : "done"));
            boss.discard();
            boss = null;
        }
        if (queue.isEmpty()) {
            on = false;
            queue = null;
            log("prophets done");
            server.halt(false);
            return;
        }
        int[] next = queue.remove(0);
        int f = next[0], n = next[1];
        ServerLevel level = (ServerLevel) p.level();
        // Morphegor's split form takes its own numbers.
        String path = NAMES[f];
        Entity probe = spawn(level, path);
        if (f == ProphetMoves.MORPHEGOR && probe != null && !ProphetMoves.forForm(probe, f, n)) {
            probe.discard();
            probe = spawn(level, "morphegor_split");
        }
        if (!(probe instanceof Mob mob)) {
            if (probe != null) probe.discard();
            log(path + " " + n + ": no boss type");
            return;
        }
        mob.snapTo(p.getX() + 8, p.getY(), p.getZ(), 90F, 0F);
        level.addFreshEntity(mob);
        mob.setTarget(p);
        boss = mob;
        ProphetMoves.devStart(mob, f, n);
        Move m = ProphetMoves.running(mob);
        log(path(mob) + " " + n + ": " + (m == null ? "no move" : m.getClass().getSimpleName()));
    }

    private static Entity spawn(ServerLevel level, String path) {
        var type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("macabre", path));
        return type == null ? null : type.create(level, EntitySpawnReason.MOB_SUMMONED);
    }

    private static String path(Entity e) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath();
    }

    private static void log(String s) {
        LOG.info("[devcheck] " + s);
    }
}
