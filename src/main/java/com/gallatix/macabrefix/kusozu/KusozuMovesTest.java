package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.MacabreClock;
import com.gallatix.macabrefix.sever.MacabreSever;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dev check for the Kusozu fetus.
 *
 * <p>Two passes, one run:
 * <ol>
 *   <li><b>Moves</b> — each of the 27 stage/move pairs in turn: the fetus
 *       is spawned, made to cast the move once, shot twice mid-fight, and
 *       torn down. A move that throws is counted as failed.</li>
 *   <li><b>The shrine</b> — built on a prepared patch of ground, viewed
 *       from above and from inside the ring.</li>
 * </ol>
 * The server halts when both are done.
 */
@EventBusSubscriber(modid = "macabre")
public final class KusozuMovesTest {

    /** Flip on to run. */
    public static boolean on;

    /** Skip the moves and only build and shoot the shrine. */
    public static boolean shrineOnly;

    /**
     * Each stage/move pair gets 60 ticks before teardown, so both screenshots at ticks 22 and 38
     * fall inside that window.
     */
    private static final int SPAN = 60;
    private static final int SHOT_A = 10;
    private static final int SHOT_B = 26;

    /**
     * A value of -1 means the arena has not been set up yet. It is set to 0 once setup is done and
     * reused as the per-pass tick counter.
     */
    private static int tick = -1;
    private static int index;
    private static int fails;
    private static KusozuFetusEntity fetus;

    private static final Logger LOG = LoggerFactory.getLogger("macabre");

    private KusozuMovesTest() {
    }

    /** A second world in the same session runs both passes afresh. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        tick = -1; index = 0; fails = 0; fetus = null;
    }

    /**
     * Runs every server tick while enabled. Nothing happens until a player is present, and only
     * the first player in the list is used as the tester and the target.
     */
    public static void tick(MinecraftServer server) {
        var players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel level = server.overworld();

        if (tick < 0) {
            // Setup waits until the player has been in the world for 100 ticks.
            if (p.tickCount < 100) return;
            MacabreClock.setOverworldTime(level, 6000);
            level.getServer().setWeatherParameters(12000, 0, false, false);
            p.setGameMode(GameType.SURVIVAL);
            p.getAbilities().invulnerable = true;
            p.onUpdateAbilities();
            floor(level);
            tick = 0;
        }

        // Keep the tester healthy, fed and unaffected so only the fight
        // is being judged
        p.setHealth(p.getMaxHealth());
        p.removeAllEffects();
        p.clearFire();
        p.getFoodData().setFoodLevel(20);

        // 27 is 9 stages times 3 moves: index / 3 picks the stage (0..8) and index % 3 picks the
        // move. For example, index 14 is stage 4, move 2.
        int moves = 27;
        // the room only, for cameras that need nothing else
        if (shrineOnly) index = moves;
        if (index < moves) {
            // The counter is read before it is advanced, so the first tick of a pair sees at == 0,
            // the tick that spawns the fetus.
            int at = tick++;
            MacabreKusozu.Stage stage = MacabreKusozu.Stage.values()[index / 3];
            int move = index % 3;
            try {
                if (at == 0) {
                    p.teleportTo(level, 0.5, 150, -6.5, Set.of(), 0f, 6f, true);
                    MacabreSever.devCam
                            = new double[]{4, 155, -13, 15, 14};
                    fetus = MacabreKusozu.FETUS.create(level, EntitySpawnReason.MOB_SUMMONED);
                    fetus.snapTo(0.5, 150, 3.5, 180f, 0f);
                    fetus.setStage(stage, p);
                    level.addFreshEntity(fetus);
                    fetus.setTarget(p);
                }
                // force this move for the next cast, then release the pick
                if (at == 12) {
                    fetus.setTarget(p);
                    KusozuAbilities.devPick = move;
                    fetus.abilityCooldown = 1;
                }
                // The forced pick is held for ticks 12 and 13 only. Clearing it lets any later
                // casts in the window choose freely.
                if (at == 14) KusozuAbilities.devPick = -1;
                if (at == 22) MacabreSever.devShot
                        = "kz_" + stage.id + "_" + move + "_a";
                if (at == 38) MacabreSever.devShot
                        = "kz_" + stage.id + "_" + move + "_b";
                if (at >= SPAN) {
                    LOG.info("[devcheck] kzmoves {} move {} ok", stage.id, move);
                    next(level);
                }
            } catch (RuntimeException ex) {
                fails++;
                LOG.error("[devcheck] kzmoves " + stage.id + " move " + move + " FAIL", ex);
                next(level);
            }
            return;
        }

        // The shrine pass reuses the counter. next() left it at 0 after the last pair, and setup
        // also leaves it at 0 when shrineOnly is set.
        int at = tick++;
        if (at == 0) {
            // a wider patch of dirt and grass for the shrine to be built on
            for (int x = -16; x <= 32; x++) {
                for (int z = -16; z <= 32; z++) {
                    // The dirt column runs y 140..145, grass y 146..149, and air y 150..169, so
                    // the shrine's height survey finds a flat surface.
                    for (int y = 140; y < 170; y++) {
                        level.setBlock(new BlockPos(x, y, z),
                                y < 150 ? (y < 146 ? Blocks.DIRT.defaultBlockState()
                                        : Blocks.GRASS_BLOCK.defaultBlockState()) : Blocks.AIR.defaultBlockState(), 2);
                    }
                }
            }
            // The feature snaps the origin to its chunk centre: (8 >> 4 << 4) + 8 = 8, so the
            // shrine is centred on x 8, z 8.
            BlockPos o = new BlockPos(8, 150, 8);
            boolean built = new KusozuShrineFeature()
                    .place(level, level.getChunkSource().getGenerator(), level.getRandom(), o);
            LOG.info("[devcheck] kzmoves shrine built={}", built);
            p.teleportTo(level, 8.5, 151, -6.5, Set.of(), 0f, 20f, true);
            MacabreSever.devCam = new double[]{8.5, 172, -10, 0, 52};
        }
        // Timeline: the overhead shot at tick 60, the camera moves inside at 75, the inside shot
        // at 95, and the halt at 110.
        if (at == 60) {
            MacabreSever.devShotGui = false;
            MacabreSever.devShot = "kz_shrine_above";
        }
        if (at == 75) {
            // eye level inside the ring
            MacabreSever.devCam
                    = new double[]{0.5, 151.5, 2.5, -120, 8};
        }
        if (at == 95) MacabreSever.devShot = "kz_shrine_inside";
        if (at >= 110) {
            MacabreSever.devCam = null;
            LOG.info("[devcheck] kzmoves done ({} moves, {} failed)", moves, fails);
            on = false;
            server.halt(false);
        }
    }

    private static void next(ServerLevel level) {
        // Every non-player entity within 30 blocks of (0, 150, 0) is removed, so nothing from one
        // pair carries into the next.
        for (Entity e : level.getEntities((Entity) null,
                new AABB(0, 150, 0, 0, 150, 0).inflate(30),
                e -> !(e instanceof ServerPlayer))) {
            e.discard();
        }
        fetus = null;
        index++;
        tick = 0;
    }

    /**
     * The move arena is a 33x33 stone slab at y 146..149 with 16 blocks of air above it. Flag 2
     * sends the changes to clients.
     */
    private static void floor(ServerLevel level) {
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = 146; y < 150; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
                }
                for (int y = 150; y < 166; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }
    }
}
