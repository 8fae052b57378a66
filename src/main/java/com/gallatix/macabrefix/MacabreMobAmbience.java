package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Macabre mob ambient sound control. For mobs that have a custom ambient sound,
 * {@link #muteOriginalAmbient} cancels entity sounds whose path matches one of
 * {@link #ORIG_AMBIENT} by swapping the sound to null before playback.
 *
 * <p>On a low random tick, {@link #onTick} plays the matching custom ambient
 * sound from the {@code fixmacabre} namespace for those mobs.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMobAmbience {

    /**
     * Mob names whose custom ambient sound has the same name as the mob.
     */
    private static final Set<String> SELF = Set.of(
            "brainjelly", "crawler", "fatty", "giant",
            "gorebat", "gorehound", "hemoslime", "hollow",
            "limbsplitter", "lurker", "marrow", "scalper",
            "skinmaw", "smiley", "smirk", "spitter",
            "split", "trunk");

    /**
     * This set must match the cases mapped in onTick; a name added here without a sound mapping is
     * only muted.
     */
    private static boolean hasCustomSound(String base) {
        return base != null && (SELF.contains(base)
                || "goreworm_head".equals(base) || "shadow".equals(base) || "meshuggeneh".equals(base));
    }

    // Sound path fragments that are muted for mobs with a custom ambient sound.
    private static final String[] ORIG_AMBIENT = {
            "ambient", "bear", "whispers", "squish",
            "honey_block", "nylium", "slime_block", "whale", "roar", "villager"
    };

    private MacabreMobAmbience() {
    }

    /**
     * Mutes matching entity sounds, but only for mobs with a custom ambient sound.
     */
    @SubscribeEvent
    public static void muteOriginalAmbient(PlayLevelSoundEvent.AtEntity event) {
        if (!(event.getEntity() instanceof Mob mob) || !hasCustomSound(MacabreMobAI.base(MacabrePredatorPrey.macabrePath(mob)))) {
            return;
        }
        // A sound held without a registry key yields a null id and plays unchanged.
        Identifier snd = event.getSound() == null ? null
                : event.getSound().unwrapKey().map(k -> k.identifier()).orElse(null);
        // Swapping to null cancels the playback entirely.
        if (snd == null) {
            return;
        }
        String p = snd.getPath();
        // Any entity sound whose path contains a fragment is muted, not only ambient ones. A hurt
        // sound with "roar" in its path is muted too.
        for (String o : ORIG_AMBIENT) {
            if (p.contains(o)) {
                event.setSound(null);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide() || !mob.isAlive() || mob.isSilent()) {
            return;
        }
        // There is a 1 in 360 chance per tick, and 360 ticks is 18 s.
        if (mob.getRandom().nextInt(360) != 0) { // ~1 check per 18s on average
            return;
        }
        String base = MacabreMobAI.base(MacabrePredatorPrey.macabrePath(mob));
        if (base == null) {
            return;
        }
        // goreworm_head maps to great_goreworm, and meshuggeneh shares the shadow sound.
        String sound = SELF.contains(base) ? base
                : "goreworm_head".equals(base) ? "great_goreworm"
                : ("shadow".equals(base) || "meshuggeneh".equals(base)) ? "shadow" : null;
        if (sound == null) {
            return;
        }
        var se = BuiltInRegistries.SOUND_EVENT.getValue(
                Identifier.fromNamespaceAndPath("fixmacabre", sound));
        if (se != null) {
            mob.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(), se, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }
}
