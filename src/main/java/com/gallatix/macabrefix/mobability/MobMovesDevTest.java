/*
 * Runs one registered macabre mob at a time through a scripted 71-tick timeline, driven by
 * repeated calls to tick with the first online player as the target. The first call waits until
 * that player has lived 100 ticks, then builds the queue and sets up daytime, clear weather and an
 * invulnerable survival player. Each mob then gets a rebuilt arena, is spawned, forced into its
 * move at tick 20, has two dev shots requested at ticks 29 and 44, and is logged ok at tick 70. A
 * thrown RuntimeException counts as a failure and skips to the next mob.
 */
package com.gallatix.macabrefix.mobability;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Dev harness for the in-game move system: when {@link #on}, every registered macabre
 * mob is spawned once in a flat stone arena in front of the player and forced to
 * perform its move. Two dev shots are requested per mob and one log line is written
 * per mob; after the last one the server is halted with {@code halt(false)}.
 */
@EventBusSubscriber(modid = "macabre")
public final class MobMovesDevTest {
    /** false for normal play. */
    public static boolean on = false;
    /** When non-empty, test only these macabre paths. */
    public static final List<String> ONLY = new java.util.ArrayList<>();

    /**
     * Last per-mob tick; the at >= SPAN check fires at tick 70, so each mob is given ticks 0
     * through 70.
     */
    private static final int SPAN = 70;
    /**
     * Offsets after the forced move at tick 20 for the two shot requests.
     */
    private static final int SHOT_A = 9, SHOT_B = 24;
    private static final Vec3 SPOT = new Vec3(0.5, 151, 0.5); // mob spawn point
    private static final Vec3 EYE = new Vec3(0.5, 151, -6.5); // player: 6.5 out, facing +z

    private static List<String> queue;
    private static int index;
    /**
     * -1 means setup has not yet run; from 0 up it is the tick within the current mob's timeline.
     */
    private static int tick = -1;
    private static Mob mob;
    private static int fails;

    private MobMovesDevTest() {}

    /** A second world in the same session runs every move afresh; HIGH, so ONLY is emptied before MacabreDevCheck refills it. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onStarted(ServerStartedEvent event) {
        // Resetting tick to -1 makes the next tick call repeat the 100-tick wait and rebuild the
        // queue.
        tick = -1; index = 0; fails = 0; mob = null; ONLY.clear();
    }

    public static void tick(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel level = server.overworld();
        if (tick < 0) {
            if (p.tickCount < 100) return;
            // Needed because paths() only reads the registry and would return an empty list before
            // any moveOf call fills it.
            MobAbilities.moveOf(p); // force registration
            // Copied so the walk does not change if ONLY is edited afterwards.
            queue = new java.util.ArrayList<>(ONLY.isEmpty() ? MobAbilities.paths() : ONLY);
            // Daytime, clear weather.
            com.gallatix.macabrefix.MacabreClock.setOverworldTime(level, 6000L);
            level.getServer().setWeatherParameters(12000, 0, false, false);
            p.setGameMode(GameType.SURVIVAL);
            p.getAbilities().invulnerable = true;
            p.onUpdateAbilities();
            tick = 0;
            return;
        }
        // Healing and clearing effects every tick keeps one mob's move from carrying over into the
        // next test.
        p.setHealth(p.getMaxHealth());
        p.removeAllEffects();
        if (index >= queue.size()) {
            org.slf4j.LoggerFactory.getLogger("macabre").info("[devcheck] mobmoves done ({} moves, {} failed)", queue.size(), fails);
            on = false;
            server.halt(false);
            return;
        }
        String path = queue.get(index);
        int at = tick++;
        try {
            if (at == 0) {
                floor(level, path);
                p.teleportTo(level, EYE.x, EYE.y, EYE.z, java.util.Set.of(), 0, 8, true); // look down
                Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("macabre", path))
                        .create(level, EntitySpawnReason.MOB_SUMMONED);
                // A failed create or a non-Mob entity is logged and counted, and the harness moves
                // on without spawning anything.
                if (!(e instanceof Mob m)) {
                    org.slf4j.LoggerFactory.getLogger("macabre").info("[devcheck] mobmoves {} FAIL (not a mob)", path);
                    fails++; next(); return;
                }
                mob = m;
                // These two paths spawn four blocks above the usual spot.
                Vec3 spot = path.equals("witness_maw") || path.equals("bloody_eagle") ? SPOT.add(0, 4, 0) : SPOT;
                mob.snapTo(spot.x, spot.y, spot.z, 180, 0); // facing the player
                level.addFreshEntity(mob);
                mob.setTarget(p);
            }
            // Targeting is set again because the mob may have dropped it during the first 20
            // ticks; devForce then begins the move with no range, sight or cooldown check.
            if (at == 20) { mob.setTarget(p); MobAbilities.devForce(mob, p); }
            if (at == 20 + SHOT_A) com.gallatix.macabrefix.sever.MacabreSever.devShot = "mm_" + path + "_a";
            if (at == 20 + SHOT_B) com.gallatix.macabrefix.sever.MacabreSever.devShot = "mm_" + path + "_b";
            if (at >= SPAN) {
                org.slf4j.LoggerFactory.getLogger("macabre").info("[devcheck] mobmoves {} ok", path);
                next();
            }
        } catch (RuntimeException ex) {
            fails++;
            org.slf4j.LoggerFactory.getLogger("macabre").error("[devcheck] mobmoves " + path + " FAIL", ex);
            next();
        }
    }

    private static void next() {
        if (mob != null) {
            // Clears every non-player entity within 40 blocks of the spawn point, so summons and
            // leftovers from this move are gone before the next one.
            for (Entity e : mob.level().getEntities((Entity) null,
                    new AABB(SPOT, SPOT).inflate(40), e -> !(e instanceof ServerPlayer))) e.discard();
            mob = null;
        }
        index++;
        // Tick 0 makes the next call rebuild the arena and spawn the next mob.
        tick = 0;
    }

    private static void floor(ServerLevel level, String path) {
        // These paths get four layers of water (y 150 to 153), so they spawn submerged.
        boolean water = path.equals("lurker") || path.equals("ribserpent") || path.equals("stinger");
        // Builds a 33 by 33 area: stone at y 146 to 149 and air (or water) from y 150 to 165; flag
        // 2 sends the change to clients without neighbour updates.
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) {
            for (int y = 146; y < 150; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
            for (int y = 150; y < 166; y++)
                level.setBlock(new BlockPos(x, y, z), water && y < 154
                        ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(), 2);
        }
    }
}
