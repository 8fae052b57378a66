package com.gallatix.macabrefix.prophet;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** Dev-only screenshot run for the limb parts: builds a small stage, spawns the
 *  limbs, then triggers shots and camera moves on fixed ticks before stopping
 *  the server. */
@EventBusSubscriber(modid = "macabre")
public final class TailDevTest {

    private TailDevTest() {}

    /**
     * Cleared when the run finishes.
     */
    public static boolean on;
    /**
     * -1 until the stage is built, then the tick count since setup.
     */
    private static int tick = -1;

    /** A second world in the same session builds the stage afresh. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        tick = -1;
    }

    /** Spawns a still limb part that lives for 2000 ticks. */
    private static ProphetPartEntity limb(ServerLevel level, String key, double x, double y, double z, float yaw, float pitch, float scale) {
        ProphetPartEntity p = PartRegistry.PART.create(level, EntitySpawnReason.MOB_SUMMONED);
        p.setup(key, scale).lifetime(2000);
        // Pitch is left at 0 here and applied through turn(), which drives the synced PITCH the
        // model reads.
        p.snapTo(x, y, z, yaw, 0F);
        p.turn(pitch, 0F);
        level.addFreshEntity(p);
        return p;
    }

    /** Runs every server tick: sets up the stage once, then fires shots and
     *  camera moves by tick count. */
    public static void tick(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // Nothing runs until a player is online, and the first listed player is used.
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel level = server.overworld();
        if (tick < 0) {
            if (p.tickCount < 100) return; // wait for the join to settle
            com.gallatix.macabrefix.MacabreClock.setOverworldTime(level, 6000L); // noon, clear weather
            level.getServer().setWeatherParameters(12000, 0, false, false);
            p.setGameMode(GameType.SPECTATOR);
            // Builds a 33×33 stone floor at y 149 and clears air up to y 174. Flag 2 sends the
            // changes to clients.
            for (int dx = -16; dx <= 16; dx++)
                for (int dz = -16; dz <= 16; dz++) {
                    level.setBlock(new BlockPos(dx, 149, dz), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 2);
                    for (int dy = 150; dy < 175; dy++)
                        level.setBlock(new BlockPos(dx, dy, dz), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
                }
            // the limbs, spread along the x axis
            limb(level, "gomoria_hand", -14, 158, 0, 0F, 0F, 1.4F);
            limb(level, "gomoria_hand", -9, 160, 0, 0F, 0F, 2.5F);
            limb(level, "gomoria_heads", 0, 164, 0, 0F, 0F, 2.4F);
            limb(level, "gomoria_mass", 14, 155, 0, 0F, 0F, 1.4F);
            limb(level, "garg_mass", 18, 155, 0, 0F, 0F, 1.4F);
            p.teleportTo(level, 2, 158, -10, java.util.Set.of(), 0, 4, true); // park the player in front of the stage
            com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{2, 160, -34, 0, 4};
            com.gallatix.macabrefix.sever.MacabreSever.devShotGui = false;
            tick = 0;
        }
        // Each shot is taken 2 ticks before the next camera move, so it keeps the current framing.
        int t = tick++;
        if (t == 60) com.gallatix.macabrefix.sever.MacabreSever.devShot = "tails_all";
        if (t == 62) com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{-11.5, 154, -8, 0, -8};
        if (t == 80) com.gallatix.macabrefix.sever.MacabreSever.devShot = "tails_hand"; // single hand
        if (t == 82) com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{0, 152, -9, 0, -35};
        if (t == 100) com.gallatix.macabrefix.sever.MacabreSever.devShot = "tails_heads"; // heads
        if (t == 102) com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{16, 156, -7, 0, 5};
        if (t == 120) com.gallatix.macabrefix.sever.MacabreSever.devShot = "tails_hearts";
        // Final step: clears the dev camera, turns the run off and halts the server.
        if (t == 140) {
            com.gallatix.macabrefix.sever.MacabreSever.devCam = null;
            on = false;
            org.slf4j.LoggerFactory.getLogger("macabre").info("[devcheck] tails done");
            server.halt(false);
        }
    }
}
