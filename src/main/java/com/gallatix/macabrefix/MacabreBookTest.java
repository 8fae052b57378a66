/*
 * Scripted GORENOMICON check that runs only when a file named devcheck in the working directory
 * has a line reading book. Once the first online player has ticked 100 times, it clears that
 * player's book data and starts counting server ticks. The five ORDER mobs are discovered on ticks
 * 0, 2, 4, 6 and 8. At set ticks after that, the switch writes screen and screenshot requests into
 * MacabreSever's dev fields, discovers the mosquito, then logs and switches itself off. All state
 * is static and is reset at each server start.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.sever.MacabreSever;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

// devcheck 'book' harness: marks fixture mobs discovered for the first player, then opens the
// GORENOMICON and requests screenshots on fixed ticks.
@EventBusSubscriber(modid = "macabre")
public final class MacabreBookTest {
    // mobs discovered one every other tick at the start of the fixture
    private static final String[] ORDER = {"marrow", "skinmaw", "witness", "trunk", "gorehound"};

    /**
     * on gates the whole script. tick is -1 until the fixture starts, then counts server ticks
     * since the start.
     */
    private static boolean on;
    private static int tick = -1;

    private MacabreBookTest() {}

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent e) {
        tick = -1;
        // Any read error leaves the harness off.
        try {
            // Surrounding whitespace is ignored, but any other text on the line prevents a match.
            on = Files.exists(Path.of("devcheck"))
                && Files.readAllLines(Path.of("devcheck")).stream()
                    .anyMatch(l -> l.trim().equals("book"));
        } catch (Exception ex) {
            on = false;
        }
    }

    private static void discover(ServerPlayer p, String path) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(
            Identifier.fromNamespaceAndPath("macabre", path)).orElse(null);
        // The entity is only created to pass to discover and is not added to the level here. An
        // unknown path or a null create skips the discovery.
        Entity e = type == null ? null : type.create(p.level(), EntitySpawnReason.MOB_SUMMONED);
        if (e != null) MacabreGorenomiconNet.discover(p, e);
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post e) {
        // Only the first player in the list is driven by the script.
        if (!on || e.getServer().getPlayerList().getPlayers().isEmpty()) return;
        ServerPlayer p = e.getServer().getPlayerList().getPlayers().get(0);
        if (tick < 0) {
            // Waits until the player has existed for 100 ticks, about 5 seconds at 20 ticks per
            // second.
            if (p.tickCount < 100) return;
            // reset the player's book before the fixture starts
            p.getPersistentData().remove("gorenomicon");
            tick = 0;
        }
        // Post-increment, so t is the fixture tick being handled now, starting at 0.
        int t = tick++;
        // Example: t=4 discovers ORDER[2], witness. Odd ticks and t >= 10 discover nothing here.
        if (t < ORDER.length * 2 && t % 2 == 0) {
            discover(p, ORDER[t / 2]);
        }
        switch (t) {
            // open the book, capture, then close before the next discovery
            case 20 -> MacabreSever.devScreen = "gorenomicon";
            // The screenshot comes 10 ticks after the open request and the close 6 ticks later, so
            // the mosquito discovery at 40 happens with the book closed.
            case 30 -> MacabreSever.devShot = "book_1_newest_on_top";
            case 36 -> MacabreSever.devScreen = "close";
            case 40 -> discover(p, "mosquito");
            case 46 -> MacabreSever.devScreen = "gorenomicon";
            case 56 -> MacabreSever.devShot = "book_2_long_entry";
            case 62 -> MacabreSever.devScreen = "close";
            case 66 -> {
                LoggerFactory.getLogger("macabre").info("[devcheck] book done");
                // Switching off stops the script until the next server start rereads devcheck.
                on = false;
            }
            default -> {}
        }
    }
}
