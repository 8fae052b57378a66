package com.gallatix.macabrefix.sever;

import com.gallatix.macabrefix.MacabreTurboMobs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.LoggerFactory;

/**
 * The joints of a mob you can sever - the per-mob menu that MacabreSever reads.
 * Loaded from the bundled {@code macabre_sever_limbs.json}; each entry lists the mob's limbs with
 * their bone, role, model-space box and pivot, in declaration order.
 */
public final class MacabreLimbs {

    private MacabreLimbs() {}

    public static final boolean ENABLED = true;

    public enum Role { HEAD, ARM, LEG, WING, TAIL, TENTACLE, APPENDAGE }

    /**
     * One severable joint: its 0-based index into {@link Profile#limbs}, the declaration order in
     * the file, is the bit it takes in the mask. So with four arms declared first, arms 0 through 3
     * are mask bits 1, 2, 4 and 8. The box rides along so every classifier uses the same geometry.
     */
    public record Limb(int index, String bone, Role role, AABB box, Vec3 pivot) {
        /**
         * The load cap keeps index at 30 or below, so the bit is at most 1 << 30 and never the int
         * sign bit.
         */
        public int bit() { return 1 << index; }
    }

    /** One mob, with its declared limbs and how many of each role - the menu itself. */
    public record Profile(String geo, List<Limb> limbs, Map<Role, Integer> counts) {
        /** The declared limb at this index, or {@code null} if the index is out of range. */
        public Limb limb(int index) {
            // Returns null instead of throwing, so an index sent by a client that is out of range
            // is simply rejected.
            return index >= 0 && index < limbs.size() ? limbs.get(index) : null;
        }

        /** How many of a role the mob has. */
        public int count(Role role) {
            // A role the file never declares for this mob counts as 0.
            return counts.getOrDefault(role, 0);
        }

        /** How many limbs of a role are severed in this mask. */
        public int lost(int mask, Role role) {
            int n = 0;
            // Only bits of declared limbs count. Set bits at or beyond limbs.size() are ignored.
            for (Limb l : limbs) if (l.role() == role && (mask & l.bit()) != 0) n++;
            return n;
        }
    }

    /**
     * Loaded once, when the class initialises. load() never throws: a missing or unreadable file
     * leaves the map empty, so of() returns null for every mob and nothing can be severed.
     */
    private static final Map<String, Profile> PROFILES = load();

    private static Map<String, Profile> load() {
        Map<String, Profile> out = new HashMap<>();
        try (InputStream in = MacabreLimbs.class.getResourceAsStream("/macabre_sever_limbs.json")) {
            if (in == null) {
                LoggerFactory.getLogger("macabre")
                        .warn("[macabre] macabre_sever_limbs.json missing: severing disabled");
                return out;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (var e : root.entrySet()) {
                JsonObject mob = e.getValue().getAsJsonObject();
                List<Limb> limbs = new ArrayList<>();
                Map<Role, Integer> counts = new HashMap<>();
                for (JsonElement le : mob.getAsJsonArray("limbs")) {
                    JsonObject l = le.getAsJsonObject();
                    // The mask is an int: at most 31 limbs per mob.
                    if (limbs.size() >= 31) break;
                    Role role = Role.valueOf(l.get("role").getAsString());
                    JsonArray b = l.getAsJsonArray("box");
                    JsonArray p = l.getAsJsonArray("pivot");
                    // The index is limbs.size() taken before the add, so indices run 0, 1, 2 in
                    // file order and always agree with bit().
                    limbs.add(new Limb(limbs.size(), l.get("bone").getAsString(), role,
                            new AABB(b.get(0).getAsDouble(), b.get(1).getAsDouble(), b.get(2).getAsDouble(),
                                    b.get(3).getAsDouble(), b.get(4).getAsDouble(), b.get(5).getAsDouble()),
                            new Vec3(p.get(0).getAsDouble(), p.get(1).getAsDouble(), p.get(2).getAsDouble())));
                    // Two LEG entries, for example, leave counts holding LEG=2.
                    counts.merge(role, 1, Integer::sum);
                }
                // The limb list and counts are copied into unmodifiable collections, so a Profile
                // cannot change after load.
                out.put(e.getKey(), new Profile(mob.get("geo").getAsString(), List.copyOf(limbs), Map.copyOf(counts)));
            }
        } catch (Exception ex) {
            LoggerFactory.getLogger("macabre")
                    .error("[macabre] could not read macabre_sever_limbs.json: severing disabled", ex);
        }
        return out;
    }

    /** The limb menu, or {@code null} for a mob with nothing to lose. Built on both sides. */
    public static Profile of(Entity entity) {
        if (entity == null) return null;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // Only entity types in the "macabre" namespace are looked up. The key is whatever
        // MacabreTurboMobs.dayPath returns for the path.
        return id != null && id.getNamespace().equals("macabre")
                ? PROFILES.get(MacabreTurboMobs.dayPath(entity.getType(), id.getPath())) : null;
    }

    /** The ids of the mobs with anything to lose, sorted. */
    public static Set<String> ids() {
        // Builds a fresh sorted copy on every call.
        return Collections.unmodifiableSet(new TreeSet<>(PROFILES.keySet()));
    }

    /** Whether a mob can be severed when struck. */
    public static boolean eligible(Entity entity) {
        return of(entity) != null;
    }
}
