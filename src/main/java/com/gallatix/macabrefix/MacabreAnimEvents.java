/*
 * Makes animated Macabre mobs play one-shot hurt, death and eat animations on the server by
 * reflectively invoking a public setAnimation(String) on the entity. The damage, post-tick and
 * death handlers below, and outside callers such as the assimilation code, all go through play.
 * play filters by registry namespace and the ANIMATED set, blocks conflicting cases, renames
 * animations for the two morphegor types and caches the looked-up Method per runtime class. The
 * tick handler keeps the last seen hurtTime in persistent data under "mfx_lht" so it can detect
 * rises.
 */
package com.gallatix.macabrefix;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.slf4j.LoggerFactory;

/**
 * Plays event-driven animations (hurt, death, eat) on Macabre mobs by calling
 * each mob's own setAnimation(String) method, resolved reflectively and cached
 * per class.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAnimEvents {

    /** Macabre mobs with an animated model + setAnimation animation system. */
    public static final Set<String> ANIMATED = Set.of(
            "baal", "biter", "blood_breather", "brainhemoth", "brainhemoth_night", "canine",
            "cave_dweller", "cave_maggot", "cave_saliva", "crack", "crawler", "crawler_night",
            "eyebaloon", "fatty", "fatty_night", "flesh_mount", "gargamaw", "gargamaw_minion",
            "giant", "giant_night", "gomoria", "gomoria_clone", "gore_slime", "gorebat",
            "gorebat_night", "gorehound", "gorehound_night", "handbush", "handtree",
            "hemor", "hemoslime", "hemoslime_night", "human_construct", "hunchback_vil",
            "incisor", "infested", "limbsplitter", "limbsplitter_night", "limp",
            "loose", "loose_night", "lurker", "marauder", "marauder_night", "marrow",
            "marrow_night", "molar", "morphegor", "morphegor_split", "observer",
            "ribserpent", "saliva", "saliva_night", "scalper", "scalper_night", "skinmaw",
            "skinmaw_night", "skinned_vil", "smiley", "smiley_night", "smirk", "smirk_night",
            "spewer", "spitter", "spitter_night", "split", "split_night", "stich_vil",
            "stinger", "the_hollow_man", "trunk", "trunk_night", "valamon", "victim",
            "victim_vil", "witness", "gruehl", "goresayer", "baloon_eye", "baloon_eye_night", "brainjelly", "brainjelly_night", "brainmite", "brainmite_night", "desert_worm", "desert_worm_night", "eyebush", "eyetree", "fly", "fly_night", "shrieking_maw", "skinray_mount", "maggot", "maggot_night", "pepsin", "bloat", "leukocyte", "parasite", "burst_worm", "vestige", "mauler", "bloody_eagle", "skeletal_raven", "dead_god", "kusozu_fetus", "bellows_grazer", "mosquito", "braincrab", "teethcrawler", "desertmouthbreather", "mouthbreather", "smalleye", "massiveeye", "flayer", "jelly", "skeletalllump", "meatworm", "meetle", "numblip", "scraplump", "shallowlurker", "skelmouth", "skineyeball", "skineye", "sandcleft", "tantrum", "wanderer", "watcher", "gorewake", "braincrab_night", "teethcrawler_night", "desertmouthbreather_night", "mouthbreather_night", "smalleye_night", "massiveeye_night", "flayer_night", "skeletalllump_night", "meatworm_night", "meetle_night", "numblip_night", "scraplump_night", "skelmouth_night", "skineyeball_night", "skineye_night", "sandcleft_night", "wanderer_night", "watcher_night");

    /**
     * Keyed by the entity's runtime class. ConcurrentHashMap stores nothing when the mapping
     * function returns null, so a class without setAnimation is looked up again on every call.
     */
    private static final Map<Class<?>, Method> CACHE = new ConcurrentHashMap<>();

    private MacabreAnimEvents() {
    }

    public static final AtomicInteger CLIENT_HURTS = new AtomicInteger();
    public static final Map<String, Integer> CLIENT_HURTS_BY = new ConcurrentHashMap<>();

    /**
     * Checks run in order and each returns silently: null entity or client side, then a type
     * outside the macabre namespace or ANIMATED, then a non-death animation on a dying entity,
     * then a hurt animation on a mob whose persistent data has "mp_berserk" true.
     */
    public static void play(final Entity e, String anim) {
        if (e == null || e.level().isClientSide()) return;
        final Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        if (id == null || !id.getNamespace().equals("macabre") || !ANIMATED.contains(id.getPath())) return;
        // Never overwrite a dead body's death-pose.
        if (!anim.startsWith("death") && e instanceof final LivingEntity le && le.isDeadOrDying()) return;
        // Berserk mobs skip the hurt flinch.
        if (anim.startsWith("hurt") && e.getPersistentData().getBooleanOr("mp_berserk", false)) return;
        // Example: morphegor_split with "hurt" plays "hurt_phase2", and morphegor with "eat" plays
        // "eat_phase1". morphegor_split with "eat" is left as "eat".
        if (id.getPath().equals("morphegor_split") && (anim.equals("hurt") || anim.equals("death"))) anim = anim + "_phase2";
        else if (id.getPath().equals("morphegor") && (anim.equals("hurt") || anim.equals("death") || anim.equals("eat"))) anim = anim + "_phase1";
        try {
            // getMethod finds only public methods, inherited ones included, and its parameter type
            // must be exactly String.
            final Method m = CACHE.computeIfAbsent(e.getClass(), c -> {
                try {
                    return c.getMethod("setAnimation", String.class);
                } catch (NoSuchMethodException ex) {
                    return null;
                }
            });
            if (m != null) {
                // Any invoke failure, including an exception thrown inside setAnimation, is caught
                // below and dropped, so an animation problem never interrupts the damage, tick or
                // death handling that called play.
                m.invoke(e, anim);
            }
        } catch (final Exception ignored) {
            // reflection failures are ignored
        }
    }

    @SubscribeEvent
    public static void onHurt(final LivingIncomingDamageEvent event) {
        // Runs for each incoming damage event on any living entity; play itself does the Macabre
        // filtering.
        if (event.getEntity().isDeadOrDying()) return;
        play(event.getEntity(), "hurt");
    }

    // One-shot "hurt" whenever hurtTime rises.
    @SubscribeEvent
    public static void onLivingTick(final EntityTickEvent.Post event) {
        // Trigger based on the rise of hurtTime, not on the damage event, so any path that raises
        // hurtTime counts.
        if (!(event.getEntity() instanceof final LivingEntity le)) return;
        if (le.level().isClientSide() || le.isDeadOrDying()) return;
        // Its result is tested against ANIMATED, just as the registry path is in play.
        final String path = MacabrePredatorPrey.macabrePath(le);
        if (path == null || !ANIMATED.contains(path)) return;
        final CompoundTag d = le.getPersistentData();
        final int prev = d.getIntOr("mfx_lht", 0);
        final int cur = le.hurtTime;
        // Writes only on change, so a mob that is not being hit leaves its tag untouched.
        if (cur != prev) d.putInt("mfx_lht", cur);
        // Example: stored 0, hurtTime 10 plays hurt and stores 10. The next tick, at 9, stores 9
        // and plays nothing. A new hit that sets hurtTime back to 10 rises again and plays.
        if (cur > prev && cur > 0) play(le, "hurt");
    }

    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        // Catches Throwable so a death animation failure is logged under the "macabre" logger
        // instead of escaping the death event.
        try {
            play(event.getEntity(), "death");
        } catch (final Throwable t) {
            LoggerFactory.getLogger("macabre")
                    .error("[death] MacabreAnimEvents failed", t);
        }
    }
}
