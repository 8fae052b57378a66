/*
 * Registers seven mob entity types and six spawn eggs while registries are built, then uses the
 * same public static fields to add attributes, spawn placements and creative-tab entries. These
 * fields are null until the registry callback has run, and every later handler here, like the
 * client renderer class, reads them. So the handlers depend on registration coming first. The
 * fingercrawler body gets a type and attributes but no egg. Only pepsin, bloat and parasite get
 * spawn placements here, and the fingercrawler head sets up its own.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.MacabreCritters;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the new mobs: the critters (pepsin, bloat, leukocyte, parasite,
 * burst_worm) and the fingercrawler (head + body segment), with their spawn
 * eggs, attributes, spawn placements and creative tab entries.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreNewMobs {

    /**
     * Only static fields and event handlers live here, so the class is never instantiated.
     */
    private MacabreNewMobs() {}

    /**
     * Builds identifiers in the "macabre" namespace for the register calls. The ResourceKeys
     * passed to build() and setId() spell out the same namespace and path again, so when a mob is
     * renamed both strings must change together.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    /**
     * These are assigned inside the ENTITY_TYPE callback of onRegister and stay null before it.
     * The egg, attribute, placement, tab and renderer code all read them.
     */
    public static EntityType<MacabreCritters.PepsinEntity> PEPSIN;
    public static EntityType<MacabreCritters.BloatEntity> BLOAT;
    public static EntityType<MacabreCritters.LeukocyteEntity> LEUKOCYTE;
    public static EntityType<MacabreCritters.ParasiteEntity> PARASITE;
    public static EntityType<MacabreCritters.BurstWormEntity> BURST_WORM;
    public static EntityType<com.gallatix.macabrefix.entity.FingercrawlerHeadEntity> FINGERCRAWLER;
    public static EntityType<com.gallatix.macabrefix.entity.FingercrawlerBodyEntity> FINGERCRAWLER_BODY;

    /**
     * There is one egg per mob except FINGERCRAWLER_BODY, which has no spawn egg.
     */
    public static Item PEPSIN_EGG;
    public static Item BLOAT_EGG;
    public static Item LEUKOCYTE_EGG;
    public static Item PARASITE_EGG;
    public static Item BURST_WORM_EGG;
    public static Item FINGERCRAWLER_EGG;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // The egg items in the ITEM callback below pass these fields to spawnEgg(), so they rely
        // on this callback having already assigned them.
        event.register(Registries.ENTITY_TYPE, helper -> {
            // sized(width, height) sets the hitbox, so pepsin is 1.6 wide and 1.3 tall.
            // setUpdateInterval(3) means position updates are sent every third tick.
            PEPSIN = EntityType.Builder.of(MacabreCritters.PepsinEntity::new, MobCategory.MONSTER)
                    .setTrackingRange(40).setUpdateInterval(3).sized(1.6f, 1.3f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "pepsin")));
            helper.register(id("pepsin"), PEPSIN);
            BLOAT = EntityType.Builder.of(MacabreCritters.BloatEntity::new, MobCategory.MONSTER)
                    .setTrackingRange(40).setUpdateInterval(3).sized(1.4f, 1.4f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "bloat")));
            helper.register(id("bloat"), BLOAT);
            LEUKOCYTE = EntityType.Builder.of(MacabreCritters.LeukocyteEntity::new, MobCategory.MONSTER)
                    .setTrackingRange(48).setUpdateInterval(3).sized(1.4f, 1.8f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "leukocyte")));
            helper.register(id("leukocyte"), LEUKOCYTE);
            PARASITE = EntityType.Builder.of(MacabreCritters.ParasiteEntity::new, MobCategory.MONSTER)
                    .setTrackingRange(40).setUpdateInterval(3).sized(0.6f, 0.4f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "parasite")));
            helper.register(id("parasite"), PARASITE);
            BURST_WORM = EntityType.Builder.of(MacabreCritters.BurstWormEntity::new, MobCategory.MONSTER)
                    .setTrackingRange(32).setUpdateInterval(3).sized(0.9f, 0.5f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "burst_worm")));
            helper.register(id("burst_worm"), BURST_WORM);
            // The head and the body segment both ask for velocity updates and use
            // setUpdateInterval(1). They are synced every tick, not every third tick like the
            // other critters.
            FINGERCRAWLER = EntityType.Builder.of(com.gallatix.macabrefix.entity.FingercrawlerHeadEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(48).setUpdateInterval(1).sized(1.0f, 1.0f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "fingercrawler")));
            helper.register(id("fingercrawler"), FINGERCRAWLER);
            // The body segment is registered like a normal mob, but nothing in this class gives it
            // an egg or a spawn placement.
            FINGERCRAWLER_BODY = EntityType.Builder.of(com.gallatix.macabrefix.entity.FingercrawlerBodyEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(48).setUpdateInterval(1).sized(0.6f, 0.6f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "fingercrawler_body")));
            helper.register(id("fingercrawler_body"), FINGERCRAWLER_BODY);
        });

        // Each egg's ResourceKey path must match the id() passed to register, as with the entity
        // types.
        event.register(Registries.ITEM, helper -> {
            // spawnEgg(PEPSIN) reads the field set in the entity-type callback, so the egg is tied
            // to whatever type that callback stored.
            PEPSIN_EGG = new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "pepsin_spawn_egg"))).spawnEgg(PEPSIN));
            helper.register(id("pepsin_spawn_egg"), PEPSIN_EGG);
            BLOAT_EGG = new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "bloat_spawn_egg"))).spawnEgg(BLOAT));
            helper.register(id("bloat_spawn_egg"), BLOAT_EGG);
            LEUKOCYTE_EGG = new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "leukocyte_spawn_egg"))).spawnEgg(LEUKOCYTE));
            helper.register(id("leukocyte_spawn_egg"), LEUKOCYTE_EGG);
            PARASITE_EGG = new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "parasite_spawn_egg"))).spawnEgg(PARASITE));
            helper.register(id("parasite_spawn_egg"), PARASITE_EGG);
            BURST_WORM_EGG = new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "burst_worm_spawn_egg"))).spawnEgg(BURST_WORM));
            helper.register(id("burst_worm_spawn_egg"), BURST_WORM_EGG);
            FINGERCRAWLER_EGG = new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "fingercrawler_spawn_egg"))).spawnEgg(FINGERCRAWLER));
            helper.register(id("fingercrawler_spawn_egg"), FINGERCRAWLER_EGG);
        });
    }

    /**
     * Each of the seven types, the body segment included, gets an attribute map built from its
     * class's createAttributes(). A type added to onRegister needs a matching put here too.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(PEPSIN, MacabreCritters.PepsinEntity.createAttributes().build());
        event.put(BLOAT, MacabreCritters.BloatEntity.createAttributes().build());
        event.put(LEUKOCYTE, MacabreCritters.LeukocyteEntity.createAttributes().build());
        event.put(PARASITE, MacabreCritters.ParasiteEntity.createAttributes().build());
        event.put(BURST_WORM, MacabreCritters.BurstWormEntity.createAttributes().build());
        event.put(FINGERCRAWLER, com.gallatix.macabrefix.entity.FingercrawlerHeadEntity.createAttributes().build());
        event.put(FINGERCRAWLER_BODY, com.gallatix.macabrefix.entity.FingercrawlerBodyEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Pepsin and bloat use the standard monster spawn rules.
        event.register(PEPSIN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(BLOAT, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The parasite uses the predicate MacabreSpawnRules::nightSurface rather than the standard
        // monster check. REPLACE means any earlier placement registered for these types is
        // overridden. Leukocyte and burst worm get no placement in this method.
        event.register(PARASITE, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, MacabreSpawnRules::nightSurface, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The fingercrawler registers its own placement.
        com.gallatix.macabrefix.entity.FingercrawlerHeadEntity.init(event);
    }

    /**
     * This event fires once for each creative tab being built. The handler fills a tab only when
     * its key matches one of the two targets.
     */
    @SubscribeEvent
    public static void onBuildTabs(BuildCreativeModeTabContentsEvent event) {
        // Eggs go into the vanilla spawn-egg tab and the mod's own mobs tab.
        boolean macabreTab = event.getTabKey().identifier()
                .equals(id("macabre_mobs"));
        // The vanilla tab is compared by reference, which works because ResourceKey instances are
        // interned. The mod tab is matched by its identifier instead.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS || macabreTab) {
            event.accept(PEPSIN_EGG);
            event.accept(BLOAT_EGG);
            event.accept(LEUKOCYTE_EGG);
            event.accept(PARASITE_EGG);
            event.accept(BURST_WORM_EGG);
            event.accept(FINGERCRAWLER_EGG);
        }
    }
}
