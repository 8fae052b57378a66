/*
 * Registers sound events under the fixmacabre namespace when the sound event registry is built,
 * one per name from a fixed list merged with the top-level keys of the bundled sounds.json, and
 * lets other code look them up by name. The public BIOME, BOSS and VICTORY names are track choices
 * for callers, and the registration loop does not read them. The class also classifies Macabre
 * entities as bosses by their registry path.
 */
package com.gallatix.macabrefix;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreSounds {

    /// Biome music tracks.
    public static final String[] BIOME = {
            "crash", "dansemacabre", "factory", "lake", "moonissingingtome", "morbidpace",
            "mechanicalangel", "audio/music/the_land_inhales", "audio/music/a_mind_in_two_rooms",
            "audio/music/vespers_of_the_many", "audio/music/marrow_procession", "audio/music/the_crown_descends",
            "audio/music/cathedral_without_a_name", "descent", "looming_hands", "nevermore", "scarlet"};
    /// Boss fight tracks.
    public static final String[] BOSS = {"scream", "dancingcorpse", "witchcauldron"};
    /// Track for a boss victory.
    public static final String VICTORY = "mechanicalangel";

    /**
     * Registration starts from this list; entries of BIOME missing here, such as the audio/music
     * paths, are registered only when the JSON names them.
     */
    private static final String[] ALL = {
            "crash", "dansemacabre", "factory", "lake", "moonissingingtome", "morbidpace",
            "mechanicalangel",
            "scream", "dancingcorpse", "witchcauldron",
            "shriekhorn", "brainjelly", "crawler", "fatty", "giant", "gorebat", "gorehound",
            "great_goreworm", "hemoslime", "hollow", "limbsplitter", "lurker", "marrow",
            "scalper", "skinmaw", "smiley", "smirk", "spitter", "split", "trunk",
            "shadow",
            "slumber_shriek"};

    private MacabreSounds() {
    }

    /// Every track to register: the fixed list plus the keys of the fix's own sounds.json.
    private static Set<String> events() {
        // A LinkedHashSet keeps the fixed names first and in order and drops duplicates, so a JSON
        // key that repeats a listed name is registered once.
        final Set<String> out = new LinkedHashSet<>(List.of(ALL));
        try (InputStream in = MacabreSounds.class.getResourceAsStream("/assets/fixmacabre/sounds.json")) {
            if (in != null) {
                out.addAll(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().keySet());
            }
        } catch (Exception e) {
            // Any read or parse failure, including a top-level value that is not an object, is
            // logged and leaves only the fixed names, because addAll runs only after parsing has
            // succeeded.
            LogUtils.getLogger().error("macabre: could not read fixmacabre sounds.json", e);
        }
        return out;
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.SOUND_EVENT, helper -> {
            for (String track : events()) {
                // Each name becomes both the registry id and the sound id of a variable-range
                // event.
                final Identifier id = Identifier.fromNamespaceAndPath("fixmacabre", track);
                helper.register(id, SoundEvent.createVariableRangeEvent(id));
            }
        });
    }

    /// Entity paths of Macabre's bosses.
    private static final Set<String> BOSS_ENTITIES = Set.of(
            "baal", "gomoria", "valamon", "gargamaw", "morphegor", "morphegor_split",
            "the_hollow_man", "dead_god", "tantrum");

    /// Whether the entity is one of Macabre's bosses.
    public static boolean isBoss(Entity e) {
        // Returns false when the entity has no Macabre path.
        final String path = MacabrePredatorPrey.macabrePath(e);
        return path != null && BOSS_ENTITIES.contains(path);
    }

    public static Identifier id(String track) {
        return Identifier.fromNamespaceAndPath("fixmacabre", track);
    }

    public static SoundEvent get(String track) {
        // Reads the built registry, so it is only meaningful after registration; the Slumber spawn
        // null-checks the result.
        return BuiltInRegistries.SOUND_EVENT.getValue(id(track));
    }
}
