/*
 * Runs a scripted pass over every ambient event from server ticks, switched on per server start by
 * an "ambtest" line in a devcheck file in the working directory. Once the first listed player has
 * been in for 100 ticks, it moves them to the_pit at midday. It then spends 420 ticks on each
 * event in ordinal order: the dev ambience command at step 20, landing at step 30, samples at
 * steps 60, 200 and 400, and a stop at step 415. Static fields carry progress between ticks, and
 * any exception ends the run.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.sever.MacabreSever;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

/**
 * Dev check, enabled by an "ambtest" line in the devcheck file: moves the
 * first player to the_pit, starts every ambient event in turn through the
 * dev command and logs what the client reports (event, particles spawned,
 * dust devil state).
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAmbientTest {

    private static final ResourceKey<Level> PIT = ResourceKey.create(
            Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));
    /** Event names in ordinal order. */
    private static final String[] EVENTS = Arrays.stream(MacabreAmbientEvents.Event.values())
            .map(e -> e.name().toLowerCase(Locale.ROOT)).toArray(String[]::new);
    /**
     * 20 ticks per second times 21 seconds gives 420 ticks, so a phase's steps run 0 to 419 and
     * the stop at 415 comes before the next phase's command at its step 20.
     */
    private static final int PHASE = 20 * 21; // ticks per event

    /**
     * Gates the tick handler; set only on server start and cleared when the run finishes or fails.
     */
    private static boolean on;
    /**
     * After setup this counts ticks since landing in the_pit, and the phase is derived from it.
     */
    private static int tick = -1; // -1 = waiting on the player
    /**
     * Client particle counter captured at landing, subtracted in the later samples so they count
     * only this event's particles.
     */
    private static int particles0;
    /**
     * Reset on start, so the player is turned toward a devil once per server run.
     */
    private static boolean devilShot;

    private MacabreAmbientTest() {}

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        // Statics outlive a server, so a new world in the same session repeats the setup and the
        // one-time devil facing.
        tick = -1;
        devilShot = false;
        try {
            // A missing or unreadable file, or any read error, leaves the test off.
            on = Files.exists(Path.of("devcheck"))
                    && Files.readAllLines(Path.of("devcheck")).stream()
                    .anyMatch(l -> l.trim().equals("ambtest"));
        } catch (Exception e) {
            on = false;
        }
    }

    private static void log(String s) {
        LoggerFactory.getLogger("macabre").info("[devcheck] amb: {}", s);
    }

    /**
     * Reads a public static int field by reflection and returns -1 when the class or field can't
     * be reached, so the log shows it rather than failing.
     */
    private static int clientParticles() {
        try {
            return (int) Class.forName("com.gallatix.macabrefix.client.AmbientParticles")
                    .getField("added").getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Like clientParticles, but calls a static no-argument method and prints its result, or "?" on
     * any reflection failure.
     */
    private static String clientDevils() {
        try {
            return String.valueOf(Class.forName("com.gallatix.macabrefix.client.MacabreDustDevilsClient")
                    .getMethod("devState")
                    .invoke(null));
        } catch (Exception e) {
            return "?";
        }
    }

    private static String clientEvent() {
        try {
            return String.valueOf(Class.forName("com.gallatix.macabrefix.client.MacabreAmbientClient")
                    .getMethod("devState").invoke(null));
        } catch (Exception e) {
            return "?";
        }
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        // Only the first player in the list drives the test; nothing happens while nobody is
        // online.
        if (!on || event.getServer().getPlayerList().getPlayers().isEmpty()) return;
        MinecraftServer server = event.getServer();
        ServerPlayer p = server.getPlayerList().getPlayers().get(0);
        // A failure logs the step it happened at and turns the test off, so it is reported once
        // instead of on every later tick.
        try {
            step(server, p);
        } catch (Exception e) {
            log("FAILED at t=" + tick + ": " + e);
            LoggerFactory.getLogger("macabre").error("[devcheck] amb failure", e);
            on = false;
            LoggerFactory.getLogger("macabre").info("[devcheck] ambtest done");
        }
    }

    private static void step(MinecraftServer server, ServerPlayer p) {
        ServerLevel pit = server.getLevel(PIT);
        if (tick < 0) {
            // Uses the player's own tick count, so setup waits 100 ticks after that player joins.
            if (p.tickCount < 100) return; // wait until the player has been in for 100 ticks
            p.setGameMode(GameType.SURVIVAL);
            // move to the_pit at midday
            p.teleportTo(pit, 0.5, 200.0, 0.5, Set.of(), 0f, 0f, true);
            MacabreClock.setOverworldTime(server.overworld(), 6000L);
            tick = 0;
            return;
        }
        // Post-increment: t is this tick's step and tick is ready for the next call; for example,
        // tick 425 gives phase 1 (acid_rain) and step 5.
        int t = tick++;
        // keep the test player alive
        p.addEffect(new MobEffectInstance(
                MobEffects.RESISTANCE, 40, 4, false, false));
        // Resistance alone does not cover every damage source, so health is also topped up each
        // tick.
        p.setHealth(p.getMaxHealth());
        int phase = t / PHASE;
        int s = t % PHASE;

        // With 11 events, this ends at tick 4620 (11 × 420).
        if (phase >= EVENTS.length) {
            log("done");
            LoggerFactory.getLogger("macabre").info("[devcheck] ambtest done");
            on = false;
            return;
        }
        String name = EVENTS[phase];
        // Resets the clock to midday ahead of the dust_devils command, since the event before it
        // may have set night.
        if (s == 10) {
            // reset to midday before the dust devils stage
            if (name.equals("dust_devils")) {
                MacabreClock.setOverworldTime(server.overworld(), 6000L);
            }
        }
        if (s == 20) {
            server.getCommands().performPrefixedCommand(
                    p.createCommandSourceStack().withPermission(LevelBasedPermissionSet.OWNER),
                    "macabredev ambience " + name);
            log(name + ": command ran; overworld time="
                    + server.overworld().getOverworldClockTime() % 24000L
                    + " pit time=" + pit.getOverworldClockTime() % 24000L
                    + " player y=" + (int) p.getY());
        }
        // nextInt(33) - 16 spans -16 to 16, so 40 columns in a 33 × 33 square are sampled, each
        // counting the block just under the heightmap top.
        if (s == 30) {
            // sample the surface blocks around, then stand on the ground
            ServerLevel level = p.level();
            Map<String, Integer> tops = new TreeMap<>();
            for (int i = 0; i < 40; i++) {
                int x = p.getBlockX() + level.getRandom().nextInt(33) - 16;
                int z = p.getBlockZ() + level.getRandom().nextInt(33) - 16;
                int h = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                tops.merge(BuiltInRegistries.BLOCK.getKey(
                        level.getBlockState(new BlockPos(x, h - 1, z)).getBlock()).getPath(), 1, Integer::sum);
            }
            int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    p.getBlockX(), p.getBlockZ());
            // Slow falling from a height-200 landing is removed so later steps see the player at
            // ground level.
            p.removeEffect(MobEffects.SLOW_FALLING);
            p.teleportTo(p.getX(), ground, p.getZ());
            p.setXRot(15f); // slightly down: the ground close in the view
            log(name + ": stood on the heightmap at y=" + ground + "; heightmap tops around: " + tops
                    + " biome=" + (String) level.getBiome(p.blockPosition()).unwrapKey()
                    .map(k -> k.identifier().getPath()).orElse("?"));
            particles0 = clientParticles();
            // Clears the dust devil outcome counters so the samples reflect only this phase.
            Arrays.fill(MacabreDustDevils.OUTCOMES, 0);
        }
        // Runs at most once per run after step 60; the early return skips the rest of that tick,
        // so a facing done exactly at step 200 or 400 drops that sample.
        if (name.equals("dust_devils") && !devilShot && s > 60) {
            // once: turn the player to face a devil more than 6 blocks away
            if (MacabreDustDevils.anyDevil(p.level()) instanceof Vec3 devil
                    && devil.distanceTo(p.position()) > 6) {
                p.lookAt(EntityAnchorArgument.Anchor.EYES,
                        devil.add(0, 1.5, 0));
                devilShot = true;
                log("dust_devils: facing a devil "
                        + (int) devil.distanceTo(p.position()) + " blocks away; client " + clientDevils());
                MacabreSever.devShot = "amb_devil_facing";
                return;
            }
        }
        // Each sample also sets a dev shot name built from the event and step.
        if (s == 60 || s == 200 || s == 400) {
            log(name + " @" + s + ": client event=" + clientEvent()
                    + " ambient particles spawned since landing=" + (clientParticles() - particles0)
                    + " pit time=" + pit.getOverworldClockTime() % 24000L
                    + (name.equals("dust_devils")
                    ? " client " + clientDevils()
                            + " devils tries/noSurfacePlayer/offBiome/pitOrWater/badPath/formed="
                            + Arrays.toString(MacabreDustDevils.OUTCOMES)
                    : ""));
            MacabreSever.devShot = "amb_" + name + "_" + s;
        }
        // Ends the event before the next phase starts its own.
        if (s == 415) {
            server.getCommands().performPrefixedCommand(
                    p.createCommandSourceStack().withPermission(LevelBasedPermissionSet.OWNER),
                    "macabredev ambience stop");
        }
    }
}
