/*
 * Plays an ambient sound at server players who stand on pit terrain, spacing the sounds with a
 * countdown stored in each player's persistent data. Each post-tick on pit terrain lowers the
 * timer; when it reaches zero, a sound is chosen (the woosh sound in biomes whose path contains
 * "mortem", otherwise a random pool entry), played at the player, and the timer reset.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Ambient sounds played at random intervals to players standing on pit terrain.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAmbience {
    private MacabreAmbience() {
    }

    // Always played in mortem biomes.
    private static final String MORTEM_SOUND = "wooshambient";

    private static final String[] POOL = {
            "whale1", "whale2", "whale3", "whale4", "whale5", "whale6",
            "whispers", "monstersounds", "bass", "chil", "sus",
            MORTEM_SOUND
    };

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Off pit terrain the timer is not decremented, so the countdown pauses until the player
        // returns.
        if (!MacabreDimension.pitTerrainHere(player.level(), player.blockPosition())) return;
        CompoundTag data = player.getPersistentData();
        // A missing key reads as 0, so a player's first tick on pit terrain plays a sound at once.
        int t = data.getIntOr("macabre_amb_timer", 0);
        if (t > 0) {
            data.putInt("macabre_amb_timer", t - 1);
            return;
        }
        ServerLevel level = player.level();
        // A biome without a registry key falls through to the random pool.
        String biome = level.getBiome(player.blockPosition()).unwrapKey()
                .map(k -> k.identifier().getPath()).orElse("");
        String key = biome.contains("mortem")
                ? MORTEM_SOUND
                : POOL[level.getRandom().nextInt(POOL.length)];
        // The chosen name is looked up in the "macabre" namespace, and nothing plays if it is not
        // registered, though the timer is reset anyway.
        SoundEvent snd = BuiltInRegistries.SOUND_EVENT.getValue(
                Identifier.fromNamespaceAndPath("macabre", key));
        if (snd != null) {
            // Null source: everyone in range hears the sound, not just the
            // player who triggered it.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), snd, SoundSource.AMBIENT, 1f, 1f);
        }
        // 1200 + nextInt(1800) gives 1200 to 2999 ticks, about 60 to 150 seconds at 20 ticks per
        // second.
        data.putInt("macabre_amb_timer", 1200 + level.getRandom().nextInt(1800));
    }

}
