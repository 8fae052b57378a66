/*
 * Declares a table of mob specs and registers everything built from it on the mod event bus. The
 * static block fills MOBS with one Spec per mob, in table order. onRegister builds a day entity
 * type for each spec, plus a "_night" twin where hasNight allows, and records them in TYPES,
 * BY_TYPE and NIGHT. It then registers one spawn egg per spec, bound to the day type.
 * onAttributes, onSpawnPlacement and eye() read TYPES, so they rely on entity registration having
 * run first; the gorewake segment type is added separately and shares the gorewake spec.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabrefix.entity.turbo.GorewakeEntity;
import com.gallatix.macabrefix.entity.turbo.GorewakeSegmentEntity;
import com.gallatix.macabrefix.entity.turbo.JellyEntity;
import com.gallatix.macabrefix.entity.turbo.ShallowLurkerEntity;
import com.gallatix.macabrefix.entity.turbo.TantrumEntity;
import com.gallatix.macabrefix.entity.turbo.TeethcrawlerEntity;
import com.gallatix.macabrefix.entity.turbo.TurboFlyer;
import com.gallatix.macabrefix.entity.turbo.TurboMob;
import com.gallatix.macabrefix.entity.turbo.WatcherEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Spec-driven turbo mobs: registers each mob's entity type (plus a night twin where it has one), its spawn egg,
 * its attributes and its spawn placement rule.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreTurboMobs {
    /**
     * Kind decides the fallback entity class (FLY gives TurboFlyer), the WATER_CREATURE category,
     * follow range, flying speed and which spawn placement path a mob takes.
     */
    public enum Kind { WALK, FLY, WATER }

    /**
     * One immutable row of the mob table. This class reads only id, kind, width, height, hp,
     * damage, speed and armor: the size goes into the entity type and the stats into attributes.
     */
    public record Spec(String id, Kind kind, float width, float height, double hp, double damage,
            double speed, double armor, SoundEvent ambient, SoundEvent hurt, SoundEvent death,
            float pitch, Supplier<Holder<MobEffect>> onHit, int onHitTicks,
            String chargeClip, int egg1, int egg2) {}

    /**
     * Keyed by id; the LinkedHashMap keeps table order, so entity types, eggs, attributes and
     * placements are all processed in the order the rows are added.
     */
    public static final Map<String, Spec> MOBS = new LinkedHashMap<>();
    /**
     * Reverse lookup from every type built here (day, night twin and gorewake segment) to its
     * spec. It is filled only during entity registration, so spec() returns null before then and
     * for any other type.
     */
    private static final Map<EntityType<?>, Spec> BY_TYPE = new HashMap<>();
    /**
     * Holds day types under the bare id and night twins under id + "_night", for example
     * "braincrab" and "braincrab_night".
     */
    public static final Map<String, EntityType<?>> TYPES = new LinkedHashMap<>();
    /** The gorewake's body segment entity; not summonable, mapped to the gorewake spec. */
    public static EntityType<GorewakeSegmentEntity> GOREWAKE_SEGMENT;
    /**
     * Contains only the night twins; isNight and dayPath rely on it to tell a twin from the day
     * type that shares its spec.
     */
    private static final Set<EntityType<?>> NIGHT = new HashSet<>();

    static {
        // Wrapping the effect holders in suppliers means those fields are read when get() is
        // called, not when this table is built at class load.
        Supplier<Holder<MobEffect>> bleeding = () -> MacabreModMobEffects.HEMORRHAGE;
        Supplier<Holder<MobEffect>> rot = () -> MacabreEffects.CORRODED;
        Supplier<Holder<MobEffect>> rigor = () -> MacabreEffects.RIGOR;

        // Argument order is: id, kind, width, height, hp, damage, speed, armor, ambient/hurt/death
        // sounds, pitch, on-hit effect supplier, its duration in ticks, charge clip name, then two
        // egg colours. Rows without an on-hit effect pass null with 0 ticks.
        add("braincrab",        Kind.WALK, .9F, .6F, 30, 5, .32, 2, SoundEvents.SILVERFISH_AMBIENT, SoundEvents.SILVERFISH_HURT, SoundEvents.SILVERFISH_DEATH, .7F, null, 0, null, 0x5A1A3A, 0xD8668E);
        add("teethcrawler",     Kind.WALK, 1F, .6F, 40, 7, .32, 4, null, SoundEvents.SKELETON_HURT, SoundEvents.SKELETON_DEATH, .6F, bleeding, 60, null, 0x6E1420, 0xEEE2C8);
        add("desertmouthbreather", Kind.FLY, 1F, 1.2F, 40, 5, .22, 2, SoundEvents.HUSK_AMBIENT, SoundEvents.HUSK_HURT, SoundEvents.HUSK_DEATH, .6F, null, 0, null, 0x6A4A28, 0xD8B85A);
        add("mouthbreather",    Kind.FLY, 1F, 1.2F, 40, 5, .22, 2, SoundEvents.ZOMBIE_AMBIENT, SoundEvents.ZOMBIE_HURT, SoundEvents.ZOMBIE_DEATH, .5F, bleeding, 60, null, 0x6E1420, 0xE0C8A0);
        add("smalleye",         Kind.FLY, .4F, .4F, 6, 2, .30, 0, SoundEvents.VEX_AMBIENT, SoundEvents.VEX_HURT, SoundEvents.VEX_DEATH, 1.5F, null, 0, null, 0xD8D0C0, 0x6E1420);
        add("massiveeye",       Kind.FLY, 7.5F, 7.5F, 200, 9, .15, 8, SoundEvents.GHAST_AMBIENT, SoundEvents.GHAST_HURT, SoundEvents.GHAST_DEATH, .5F, null, 0, null, 0x6E1420, 0xF0ECE0);
        add("flayer",           Kind.FLY, 2.2F, .8F, 36, 6, .30, 2, SoundEvents.PHANTOM_AMBIENT, SoundEvents.PHANTOM_HURT, SoundEvents.PHANTOM_DEATH, .6F, null, 0, null, 0xB05A72, 0xF0B0C0);
        add("jelly",            Kind.WATER, .8F, .8F, 12, 0, .60, 0, SoundEvents.SQUID_AMBIENT, SoundEvents.SQUID_HURT, SoundEvents.SQUID_DEATH, 1.2F, null, 0, null, 0x8A7C84, 0xD8C0CC);
        add("skeletalllump",    Kind.WALK, .9F, 3.4F, 50, 7, .23, 4, SoundEvents.SKELETON_AMBIENT, SoundEvents.SKELETON_HURT, SoundEvents.SKELETON_DEATH, .6F, null, 0, null, 0xD8CCB0, 0x6A5038);
        add("meatworm",         Kind.WALK, .6F, .4F, 26, 5, .28, 0, SoundEvents.SILVERFISH_AMBIENT, SoundEvents.SILVERFISH_HURT, SoundEvents.SILVERFISH_DEATH, .5F, bleeding, 40, null, 0x6E1420, 0x6A5030);
        add("meetle",           Kind.WALK, 1.6F, 1F, 60, 7, .26, 8, SoundEvents.SPIDER_AMBIENT, SoundEvents.SPIDER_HURT, SoundEvents.SPIDER_DEATH, .5F, rot, 100, "charge", 0x4A3A28, 0xA8C040);
        add("numblip",          Kind.WALK, .9F, 2F, 30, 5, .30, 0, SoundEvents.STRAY_AMBIENT, SoundEvents.STRAY_HURT, SoundEvents.STRAY_DEATH, .7F, rigor, 100, null, 0x2A4858, 0xD8A8B8);
        add("scraplump",        Kind.WALK, .9F, 2.4F, 70, 8, .20, 4, SoundEvents.ZOMBIE_AMBIENT, SoundEvents.ZOMBIE_HURT, SoundEvents.ZOMBIE_DEATH, .4F, rigor, 60, null, 0x2A4858, 0x6A7C84);
        add("shallowlurker",    Kind.WATER, 1.6F, 2.6F, 60, 7, .0, 6, SoundEvents.GUARDIAN_AMBIENT, SoundEvents.GUARDIAN_HURT, SoundEvents.GUARDIAN_DEATH, .6F, bleeding, 80, null, 0x6E1420, 0xD8CCB0);
        add("skelmouth",        Kind.WALK, .6F, 1.9F, 36, 6, .27, 2, SoundEvents.SKELETON_AMBIENT, SoundEvents.SKELETON_HURT, SoundEvents.SKELETON_DEATH, .8F, null, 0, null, 0x8A6A40, 0xE0D0A8);
        add("skineyeball",      Kind.WALK, .8F, 3.2F, 90, 8, .25, 2, SoundEvents.ZOMBIE_VILLAGER_AMBIENT, SoundEvents.ZOMBIE_VILLAGER_HURT, SoundEvents.ZOMBIE_VILLAGER_DEATH, .5F, null, 0, null, 0x6E1420, 0xF0ECE0);
        add("skineye",          Kind.WALK, .6F, 2.8F, 50, 5, .28, 0, SoundEvents.ZOMBIE_VILLAGER_AMBIENT, SoundEvents.ZOMBIE_VILLAGER_HURT, SoundEvents.ZOMBIE_VILLAGER_DEATH, .7F, null, 0, null, 0x6E1420, 0xE8D040);
        add("sandcleft",        Kind.WALK, .6F, 1.9F, 40, 6, .27, 2, SoundEvents.HUSK_AMBIENT, SoundEvents.HUSK_HURT, SoundEvents.HUSK_DEATH, .8F, null, 0, null, 0x8A6A40, 0x4A3020);
        add("tantrum",          Kind.WALK, 1.8F, 1.4F, 520, 10, .30, 6, SoundEvents.RAVAGER_AMBIENT, SoundEvents.RAVAGER_HURT, SoundEvents.RAVAGER_DEATH, .7F, bleeding, 80, "frenzy", 0x6E1420, 0xD8CCB0);
        add("wanderer",         Kind.WALK, 1.2F, 3.8F, 70, 8, .25, 4, SoundEvents.ZOGLIN_AMBIENT, SoundEvents.ZOGLIN_HURT, SoundEvents.ZOGLIN_DEATH, .6F, rot, 60, null, 0x4A3A28, 0xA8C040);
        add("watcher",          Kind.WALK, .9F, 4F, 60, 9, .24, 2, SoundEvents.WARDEN_AMBIENT, SoundEvents.WARDEN_HURT, SoundEvents.WARDEN_DEATH, 1.5F, rot, 100, null, 0x5A4A2A, 0xB8D040);
        add("gorewake",         Kind.WATER, 2.6F, 2.3F, 260, 12, 1.2, 6, SoundEvents.ELDER_GUARDIAN_AMBIENT, SoundEvents.ELDER_GUARDIAN_HURT, SoundEvents.ELDER_GUARDIAN_DEATH, .5F, bleeding, 100, null, 0x5A0A14, 0xD85A6A);
    }

    /**
     * Only wraps the arguments into a Spec. A repeated id would replace the earlier spec but keep
     * its original position in MOBS, because re-putting a key does not change LinkedHashMap order.
     */
    private static void add(String id, Kind kind, float w, float h, double hp, double dmg,
            double speed, double armor, SoundEvent amb, SoundEvent hurt, SoundEvent death, float pitch,
            Supplier<Holder<MobEffect>> onHit, int onHitTicks, String chargeClip, int egg1, int egg2) {
        MOBS.put(id, new Spec(id, kind, w, h, hp, dmg, speed, armor, amb, hurt, death, pitch, onHit,
                onHitTicks, chargeClip, egg1, egg2));
    }

    private MacabreTurboMobs() {}

    /** 50/50 between the turbo small eye and a witness. */
    public static EntityType<?> eye(net.minecraft.util.RandomSource random) {
        // Each branch has equal odds via nextBoolean. Before entity registration the small-eye
        // branch yields null, because TYPES is still empty at that point.
        return random.nextBoolean() ? TYPES.get("smalleye") : MacabreModEntities.WITNESS.get();
    }

    public static Spec spec(EntityType<?> type) {
        return BY_TYPE.get(type);
    }

    /** Every non-water mob except tantrum registers a night twin. */
    public static boolean hasNight(Spec s) {
        // onRegister, onAttributes and onSpawnPlacement all use this same test, so they agree on
        // which "_night" keys exist. For example, jelly (WATER) gives false, tantrum gives false,
        // and braincrab gives true.
        return s.kind() != Kind.WATER && !s.id().equals("tantrum");
    }

    public static boolean isNight(EntityType<?> type) {
        return NIGHT.contains(type);
    }

    /** The day registry path for a night twin, otherwise the given path. */
    public static String dayPath(EntityType<?> type, String path) {
        // A night twin's spec is its day spec, so braincrab_night maps back to "braincrab". The
        // gorewake segment is in BY_TYPE but not in NIGHT, so it gets the given path back
        // unchanged.
        return NIGHT.contains(type) ? BY_TYPE.get(type).id() : path;
    }

    private static EntityType<?> build(Spec s, boolean night) {
        // Six ids get dedicated classes. Every WATER id is among them, so the kind-based fallback
        // only sees WALK (TurboMob) and FLY (TurboFlyer).
        EntityType.EntityFactory factory = switch (s.id()) {
            case "teethcrawler" -> TeethcrawlerEntity::new;
            case "watcher" -> WatcherEntity::new;
            case "tantrum" -> TantrumEntity::new;
            case "jelly" -> JellyEntity::new;
            case "shallowlurker" -> ShallowLurkerEntity::new;
            case "gorewake" -> GorewakeEntity::new;
            default -> s.kind() == Kind.FLY ? TurboFlyer::new : TurboMob::new;
        };
        // WATER always maps to WATER_CREATURE. Otherwise, night twins and tantrum map to MONSTER
        // and every other day type to CREATURE. For example, braincrab is CREATURE and
        // braincrab_night is MONSTER.
        MobCategory cat = s.kind() == Kind.WATER ? MobCategory.WATER_CREATURE
                : (night || s.id().equals("tantrum") ? MobCategory.MONSTER : MobCategory.CREATURE);
        // The resource-key path built here must match the identifier onRegister passes to
        // helper.register for the same type. Gorewake also gets double the tracking range, 128
        // against 64.
        return EntityType.Builder.of(factory, cat)
                .sized(s.width(), s.height()).setTrackingRange(s.id().equals("gorewake") ? 128 : 64)
                .setUpdateInterval(s.id().equals("gorewake") ? 1 : 3) // gorewake syncs every tick
                .build(ResourceKey.create(Registries.ENTITY_TYPE,
                        Identifier.fromNamespaceAndPath("macabre",
                                night ? s.id() + "_night" : s.id())));
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // TYPES is filled inside this lambda, and the spawn-egg lambda below reads
        // TYPES.get(s.id()). Eggs therefore depend on entity types being registered first.
        event.register(Registries.ENTITY_TYPE, helper -> {
            for (Spec s : MOBS.values()) {
                EntityType<?> day = build(s, false);
                TYPES.put(s.id(), day);
                BY_TYPE.put(day, s);
                helper.register(Identifier.fromNamespaceAndPath("macabre", s.id()), day);
                // Water mobs and tantrum stop here with only a day type, so no "_night" key exists
                // for them anywhere.
                if (!hasNight(s)) continue;
                EntityType<?> night = build(s, true);
                TYPES.put(s.id() + "_night", night);
                BY_TYPE.put(night, s);
                // Night twins share the day spec object in BY_TYPE; only this set distinguishes
                // them.
                NIGHT.add(night);
                helper.register(Identifier.fromNamespaceAndPath("macabre", s.id() + "_night"), night);
            }
            // Gorewake body segments: not summonable, and mapped to the gorewake spec in BY_TYPE.
            GOREWAKE_SEGMENT = EntityType.Builder
                    .<GorewakeSegmentEntity> of(GorewakeSegmentEntity::new, MobCategory.MISC)
                    .sized(2.0F, 2.0F).setTrackingRange(128).setUpdateInterval(1).noSummon()
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "gorewake_segment")));
            // Mapping the segment to the gorewake spec makes spec() work on segments. The segment
            // is not put in TYPES, so it gets no egg, and its attributes and placement are not
            // handled by the spec loops.
            BY_TYPE.put(GOREWAKE_SEGMENT, MOBS.get("gorewake"));
            helper.register(Identifier.fromNamespaceAndPath("macabre", "gorewake_segment"),
                    GOREWAKE_SEGMENT);
        });
        // One egg per spec, named id + "_spawn_egg" and bound to the day type. Night twins and the
        // segment get no egg.
        event.register(Registries.ITEM, helper -> {
            for (Spec s : MOBS.values()) {
                helper.register(Identifier.fromNamespaceAndPath("macabre", s.id() + "_spawn_egg"),
                        new SpawnEggItem(MacabreCompat.item(s.id() + "_spawn_egg").spawnEgg(TYPES.get(s.id()))));
            }
        });
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        for (Spec s : MOBS.values()) {
            // Monster defaults are overlaid with the spec's stats. Follow range is 32 for flyers
            // and 24 otherwise.
            AttributeSupplier.Builder builder = net.minecraft.world.entity.monster.Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, s.hp()).add(Attributes.ATTACK_DAMAGE, s.damage())
                    .add(Attributes.MOVEMENT_SPEED, s.speed()).add(Attributes.ARMOR, s.armor())
                    .add(Attributes.FOLLOW_RANGE, s.kind() == Kind.FLY ? 32 : 24);
            // Flying speed is 2.2 times walking speed; for example, smalleye's .30 gives .66 and
            // massiveeye's .15 gives .33.
            if (s.kind() == Kind.FLY) builder.add(Attributes.FLYING_SPEED, s.speed() * 2.2);
            // Per-id extras are added after the defaults. Tantrum's second FOLLOW_RANGE entry
            // replaces the 24 set above with 32, since the builder keeps one value per attribute.
            switch (s.id()) {
                case "tantrum" -> builder.add(Attributes.KNOCKBACK_RESISTANCE, .8)
                        .add(Attributes.FOLLOW_RANGE, 32).add(Attributes.STEP_HEIGHT, 1.2);
                case "massiveeye", "shallowlurker", "gorewake" -> builder.add(Attributes.KNOCKBACK_RESISTANCE, .9);
                case "meetle" -> builder.add(Attributes.KNOCKBACK_RESISTANCE, .5);
                case "scraplump" -> builder.add(Attributes.ATTACK_KNOCKBACK, 1.5);
            }
            // Day type and night twin receive the same built supplier, so the twin's stats match
            // its day form exactly.
            AttributeSupplier built = builder.build();
            // The unchecked cast is needed because TYPES stores EntityType<?> while the event
            // requires a living-entity type.
            event.put((EntityType<? extends net.minecraft.world.entity.LivingEntity>) TYPES.get(s.id()), built);
            if (hasNight(s)) event.put((EntityType<? extends net.minecraft.world.entity.LivingEntity>) TYPES.get(s.id() + "_night"), built);
        }
        // The segment's 1000 health and full knockback resistance are fixed here and not taken
        // from the gorewake spec.
        event.put(GOREWAKE_SEGMENT, net.minecraft.world.entity.monster.Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000).add(Attributes.KNOCKBACK_RESISTANCE, 1.0).build());
    }

    /** Water mobs use their own water checks; land mobs the surface rule, their night twins the night surface rule. */
    @SubscribeEvent
    public static void onSpawnPlacement(RegisterSpawnPlacementsEvent event) {
        for (Spec s : MOBS.values()) {
            EntityType<net.minecraft.world.entity.Mob> t = (EntityType<net.minecraft.world.entity.Mob>) TYPES.get(s.id());
            if (s.kind() == Kind.WATER) {
                // Each water type gets one IN_WATER rule whose predicate picks a check by id.
                // Gorewake and shallowlurker have their own checks, and every other water id
                // (jelly) falls to JellyEntity.waterSpawn. REPLACE overrides any rule already
                // registered for the type.
                event.register(t, SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        (type, level, reason, pos, random) -> switch (s.id()) {
                            case "gorewake" -> GorewakeEntity.deepWater(level, pos);
                            case "shallowlurker" -> ShallowLurkerEntity.waterSpawn(level, pos);
                            default -> JellyEntity.waterSpawn(type, level, pos);
                        }, RegisterSpawnPlacementsEvent.Operation.REPLACE);
                // Water kinds never have a night twin, so nothing else needs registering for them.
                continue;
            }
            // Flyers take this path too, so they are also placed with the ON_GROUND surface rule.
            event.register(t, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    MacabreSpawnRules::surface, RegisterSpawnPlacementsEvent.Operation.REPLACE);
            // Only twins that exist are registered; tantrum keeps just its day surface rule.
            if (hasNight(s))
                event.register(TYPES.get(s.id() + "_night"), SpawnPlacementTypes.ON_GROUND,
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        MacabreSpawnRules::nightSurface, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        }
    }
}
