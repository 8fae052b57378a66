/*
 * Controls music on the client in the pit and limbo dimensions. Each tick it chooses one of three
 * modes. Boss tracks loop while a living boss is within 64 blocks. A "mechanicalangel" victory
 * track plays once, 60 ticks after the boss leaves range or at once through playVictoryNow.
 * Otherwise random biome tracks play, with silent cooldowns between them. current holds the one
 * sound started here, and play stops it before starting another.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreMusic {

    /**
     * ResourceKey.create interns keys, so the != identity checks in onClientTick compare
     * correctly.
     */
    private static final ResourceKey<Level> THE_PIT = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    private static final ResourceKey<Level> LIMBO = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("macabre", "limbo"));

    private static final RandomSource RANDOM = RandomSource.create();

    private static SoundInstance current;
    /**
     * currentTrack outlives stop, so a looping boss track that stopped can be restarted by name.
     */
    private static String currentTrack = "";
    private static boolean bossMode;
    private static int biomeCooldown;
    private static int bossGone;

    private MacabreMusic() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            stop(mc);
            bossMode = false;
            return;
        }
        // While paused nothing changes, so bossGone and biomeCooldown stop counting.
        if (mc.isPaused()) {
            return;
        }

        ResourceKey<Level> dim = mc.level.dimension();
        if (dim != THE_PIT && dim != LIMBO) {
            stop(mc);
            bossMode = false;
            biomeCooldown = 0;
            return;
        }

        if (bossNearby(mc)) {
            bossGone = 0;
            if (!bossMode) {
                // A new encounter picks a random boss track. Already in boss mode, the same track
                // is restarted only if it stopped.
                play(mc, MacabreSounds.BOSS[RANDOM.nextInt(MacabreSounds.BOSS.length)], true);
            } else if (!playing(mc)) {
                play(mc, currentTrack, true);
            }
            bossMode = true;
            return;
        }

        if (bossMode) {
            // Keep boss music briefly after the boss leaves range before switching to the victory track
            if (++bossGone < 60) {
                if (!playing(mc)) {
                    play(mc, currentTrack, true);
                }
                return;
            }
            play(mc, "mechanicalangel", false);
            bossMode = false;
            bossGone = 0;
            // biomeCooldown only counts down while nothing plays, so 240 ticks of silence follow
            // the end of the victory track before biome music.
            biomeCooldown = 240;
            return;
        }

        if (!playing(mc)) {
            if (biomeCooldown > 0) {
                biomeCooldown--;
                return;
            }
            play(mc, MacabreSounds.BIOME[RANDOM.nextInt(MacabreSounds.BIOME.length)], false);
            // nextInt(720) gives 0 to 719, so the wait after a biome track ends is 3720 to 4439
            // ticks.
            biomeCooldown = 3720 + RANDOM.nextInt(720);
        }
    }

    /**
     * Does nothing unless boss mode is on; otherwise it makes the same state change as the natural
     * end of a fight.
     */
    public static void playVictoryNow() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !bossMode) {
            return;
        }
        play(mc, "mechanicalangel", false);
        bossMode = false;
        bossGone = 0;
        biomeCooldown = 240;
    }

    private static void play(Minecraft mc, String track, boolean loop) {
        stop(mc);
        currentTrack = track;
        // Music source at volume 1 and pitch 1 with no attenuation, played relative at 0,0,0 so it
        // sounds at the listener.
        current = new SimpleSoundInstance(MacabreSounds.id(track), SoundSource.MUSIC, 1.0f, 1.0f,
                RANDOM, loop, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
        mc.getSoundManager().play(current);
    }

    private static void stop(Minecraft mc) {
        if (current != null) {
            mc.getSoundManager().stop(current);
            current = null;
        }
    }

    private static boolean playing(Minecraft mc) {
        // False once the sound manager no longer reports the instance active, such as after a
        // non-looping track ends.
        return current != null && mc.getSoundManager().isActive(current);
    }

    private static boolean bossNearby(Minecraft mc) {
        // Only entities the client level lists for rendering are checked; 4096 is 64 squared.
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity.isAlive() && MacabreSounds.isBoss(entity)
                    && entity.distanceToSqr(mc.player) < 4096.0D) {
                return true;
            }
        }
        return false;
    }
}
