package com.gallatix.macabrefix;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Swaps placeholder sound ids played by macabre mobs, server-side, for the
 * voice line mapped for the nearest mob that owns the id, and cues boss
 * lines when their synced animation value changes.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAudio {
    /**
     * Search radius around a placeholder sound for the mob that played it.
     */
    private static final double REACH = 1.6;

    /**
     * Boss paths whose lines are also cued from their animation state.
     */
    private static final Set<String> PROPHETS =
        Set.of("baal", "gomoria", "valamon", "gargamaw", "morphegor", "morphegor_split");

    /**
     * path -> (placeholder id -> {alive, death-or-null}), from the map.
     */
    private static final Map<String, Map<Identifier, String[]>> VOICES = new HashMap<>();
    /**
     * Holds every placeholder id from all mobs. onSound checks this set first, so other sounds
     * return before any entity search.
     */
    private static final Set<Identifier> PLACEHOLDERS = new HashSet<>();
    /**
     * Placeholder ids mapped to a boss line other than hurt or step.
     */
    private static final Set<Identifier> PROPHET_VOICES = new HashSet<>();


    static {
        // Runs at class load. A missing or unreadable map gives an empty object, which leaves
        // every table empty so no sound is ever replaced.
        for (Map.Entry<String, JsonElement> mob : json("voice_map.json").entrySet()) {
            Map<Identifier, String[]> m = new HashMap<>();
            for (Map.Entry<String, JsonElement> lit : mob.getValue().getAsJsonObject().entrySet()) {
                Identifier id = Identifier.parse(lit.getKey());
                JsonObject o = lit.getValue().getAsJsonObject();
                // Either key may be absent. onSound falls back to the other slot when one is null.
                String alive = o.has("alive") ? o.get("alive").getAsString() : null;
                String death = o.has("death") ? o.get("death").getAsString() : null;
                m.put(id, new String[]{alive, death});
                PLACEHOLDERS.add(id);
                // Hurt and step lines are kept out of the set, so the dead_god muting in onSound
                // never silences them.
                if (PROPHETS.contains(mob.getKey()) && alive != null
                    && !alive.endsWith("/hurt") && !alive.endsWith("/step")) {
                    PROPHET_VOICES.add(id);
                }
            }
            VOICES.put(mob.getKey(), m);
        }
    }

    private MacabreAudio() {
    }

    private static JsonObject json(String file) {
        try (InputStream in = MacabreAudio.class.getResourceAsStream("/data/fixmacabre/audio/" + file)) {
            // A null stream means the file is absent. That yields an empty map instead of an
            // error.
            return in == null ? new JsonObject()
                : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            LogUtils.getLogger().error("macabre: could not read audio map " + file, e);
            return new JsonObject();
        }
    }

    /**
     * Resolved sound holders, cached per id.
     */
    private static final Map<String, Holder<SoundEvent>> HOLDERS = new HashMap<>();

    public static Holder<SoundEvent> holder(String id) {
        // A null result is not stored by computeIfAbsent, so an id missing from the registry is
        // looked up again on every call. Callers must handle null.
        return HOLDERS.computeIfAbsent(id, key ->
            BuiltInRegistries.SOUND_EVENT
                .get(ResourceKey.create(Registries.SOUND_EVENT, Identifier.parse(key)))
                .map(h -> (Holder<SoundEvent>) h)
                .orElse(null));
    }

    /**
     * Plays a voice line at the entity on the server; ids without a namespace
     * are taken under fixmacabre:audio/mobs/.
     */
    public static void cue(Entity at, String id, float volume) {
        // Sounds only play on the server. A client level returns without playing.
        if (!(at.level() instanceof ServerLevel level)) {
            return;
        }
        // For example, "baal/takes/attack_02" becomes
        // "fixmacabre:audio/mobs/baal/takes/attack_02". Any id containing a colon is used
        // unchanged.
        Holder<SoundEvent> h = holder(id.contains(":") ? id : "fixmacabre:audio/mobs/" + id);
        if (h != null) {
            level.playSeededSound(null, at.getX(), at.getY(), at.getZ(),
                h, SoundSource.HOSTILE, volume, 1F, level.getRandom().nextLong());
        }
    }

    /**
     * Registers the runtime handlers on the game event bus.
     */
    @SubscribeEvent
    public static void onSetup(FMLCommonSetupEvent event) {
        // Runtime is registered as a class, so only its static handlers are subscribed.
        NeoForge.EVENT_BUS.register(Runtime.class);
    }

    /**
     * Game-bus handlers for sound replacement and boss cues.
     */
    public static final class Runtime {

        /**
         * Last animation value seen per entity.
         */
        private static final Map<Entity, String> LAST_ANIM = new WeakHashMap<>();

        /**
         * ANIMATION accessor per entity class, or null when the class has none.
         */
        private static final Map<Class<?>, EntityDataAccessor<String>> ANIM =
            new HashMap<>();

        /**
         * Last swinging state seen per entity.
         */
        private static final Map<Entity, Boolean> LAST_SWING = new WeakHashMap<>();

        /**
         * Tick count of the last cue per entity.
         */
        private static final Map<Entity, Integer> LAST_CUE = new WeakHashMap<>();

        private Runtime() {
        }

        @SubscribeEvent
        public static void onSound(PlayLevelSoundEvent.AtPosition event) {
            // Client levels are ignored, and so are sounds another handler has already cleared.
            if (!(event.getLevel() instanceof ServerLevel level) || event.getSound() == null) {
                return;
            }
            // A sound with no registry key cannot match a placeholder and is left as played.
            Identifier id = event.getSound().unwrapKey().map(ResourceKey::identifier).orElse(null);
            if (id == null || !PLACEHOLDERS.contains(id)) {
                return;
            }
            Vec3 p = event.getPosition();
            LivingEntity best = null;
            double bestD = Double.MAX_VALUE;
            boolean deadGod = false;
            // The box is a cube 3.2 blocks wide centred on the sound. Squared distances are
            // enough, because they are only compared with each other.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(p, p).inflate(REACH))) {
                String path = MacabrePredatorPrey.macabrePath(e);
                if (path == null) {
                    continue;
                }
                Map<Identifier, String[]> m = VOICES.get(path);
                double d = e.position().distanceToSqr(p);
                // The nearest mob whose own table contains the id wins. On a tie, the mob found
                // first is kept.
                if (m != null && m.containsKey(id) && d < bestD) {
                    best = e;
                    bestD = d;
                }
                // The dead_god flag is set even when dead_god does not own the id.
                if ("dead_god".equals(path)) {
                    deadGod = true;
                }
            }
            if (best == null) {
                // No owner nearby: mute boss lines played near dead_god.
                if (deadGod && PROPHET_VOICES.contains(id)) {
                    event.setSound(null);
                }
                return;
            }
            // best passed the checks in the loop, so its path and entry are both present here.
            String[] v = VOICES.get(MacabrePredatorPrey.macabrePath(best)).get(id);
            // Dying mobs prefer the death line and living ones the alive line, each falling back
            // to the other.
            String pick = best.isDeadOrDying()
                ? (v[1] != null ? v[1] : v[0]) : (v[0] != null ? v[0] : v[1]);
            Holder<SoundEvent> h = pick == null ? null : holder(pick);
            // If the pick is null or does not resolve, the placeholder sound plays unchanged.
            if (h != null) {
                event.setSound(h);
            }
        }

        /**
         * Cues boss lines when their animation changes, and gargamaw's when it
         * starts a swing.
         */
        @SubscribeEvent
        public static void onTick(EntityTickEvent.Post event) {
            Entity e = event.getEntity();
            if (e.level().isClientSide() || !(e instanceof LivingEntity le) || !le.isAlive()) {
                return;
            }
            String boss = MacabrePredatorPrey.macabrePath(e);
            if (boss == null || !PROPHETS.contains(boss)) {
                return;
            }

            String anim = animation(e);
            // A null animation is stored too, so returning to the same animation after a null
            // counts as a change.
            String prev = LAST_ANIM.put(e, anim);
            if (anim != null && !anim.equals(prev)) {
                // For example, valamon entering "dive" cues "valamon/takes/attack_03". Any prophet
                // entering "flyattack" cues "<boss>/special".
                String role = switch (boss + ":" + anim) {
                    case "gargamaw:rzyg" -> "takes/attack_02";
                    case "valamon:guts" -> "takes/special_01";
                    case "valamon:chain" -> "takes/attack_02";
                    case "valamon:dive" -> "takes/attack_03";
                    default -> anim.equals("flyattack") ? "special" : null;
                };
                if (role != null) {
                    // morphegor_split plays morphegor's lines.
                    throttledCue(le, boss.equals("morphegor_split") ? "morphegor" : boss, role);
                }
            }

            // Gargamaw: cue on the rising edge of a swing.
            if ("gargamaw".equals(boss)) {
                boolean swing = le.isSwinging();
                // With no earlier entry, the mob counts as not swinging, so a swing already under
                // way at first sight still cues.
                Boolean was = LAST_SWING.put(e, swing);
                if (swing && !Boolean.TRUE.equals(was)) {
                    throttledCue(le, "gargamaw", "takes/attack_01");
                }
            }
        }

        /**
         * At most one cue per entity every 28 ticks.
         */
        private static void throttledCue(LivingEntity e, String boss, String role) {
            Integer last = LAST_CUE.get(e);
            // The throttle is shared by the animation cues and the swing cues. For example, a cue
            // at tick 100 blocks further cues until tick 128.
            if (last != null && e.tickCount - last < 28) {
                return;
            }
            // The tick is recorded before cue runs, so a line that fails to resolve still uses up
            // the window.
            LAST_CUE.put(e, e.tickCount);
            cue(e, boss + "/" + role, 1F);
        }

        /**
         * Reads the value of the class's public static ANIMATION accessor,
         * looked up once per class by reflection.
         */
        @SuppressWarnings("unchecked")
        private static String animation(Entity e) {
            // A class with no public ANIMATION field yields null, and no animation cue is made for
            // it.
            var acc = ANIM.computeIfAbsent(e.getClass(), c -> {
                try {
                    return (EntityDataAccessor<String>) c.getField("ANIMATION").get(null);
                } catch (ReflectiveOperationException | ClassCastException ex) {
                    return null;
                }
            });
            return acc == null ? null : e.getEntityData().get(acc);
        }
    }
}
