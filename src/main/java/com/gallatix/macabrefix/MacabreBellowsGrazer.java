/*
 * Registers the bellows grazer entity type and its spawn egg, then supplies its attribute set and
 * its ground spawn placement rule. The entity type field is set inside the entity registry
 * callback and then read by the item, attribute and placement handlers. Those handlers therefore
 * rely on entity types being registered before items, and on registration finishing before the
 * attribute and placement events fire.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.BellowsGrazerEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the bellows grazer entity, its spawn egg, attributes and spawn
 * placement rule.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBellowsGrazer {
    public static EntityType<BellowsGrazerEntity> BELLOWS_GRAZER;

    private MacabreBellowsGrazer() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, helper -> {
            // Builds a 1.2 wide, 1.85 tall monster with tracking range 64 and update interval 3.
            // The resource key passed at build time matches the id it is registered under below.
            BELLOWS_GRAZER = EntityType.Builder.of(BellowsGrazerEntity::new, MobCategory.MONSTER)
                .sized(1.2f, 1.85f)
                .setTrackingRange(64)
                .setUpdateInterval(3)
                .build(ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("macabre", "bellows_grazer")));
            helper.register(Identifier.fromNamespaceAndPath("macabre", "bellows_grazer"), BELLOWS_GRAZER);
        });

        // The spawn egg is built from the entity type set just above, so this depends on the
        // entity registry running first.
        event.register(Registries.ITEM, helper -> helper.register(
            Identifier.fromNamespaceAndPath("macabre", "bellows_grazer_spawn_egg"),
            new SpawnEggItem(MacabreCompat.item("bellows_grazer_spawn_egg").spawnEgg(BELLOWS_GRAZER))));

    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(BELLOWS_GRAZER, BellowsGrazerEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacement(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any rule already registered for this type, so spawning uses the
        // surface check from MacabreSpawnRules. The spawn height is taken from the heightmap that
        // ignores leaves.
        event.register(BELLOWS_GRAZER, SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            MacabreSpawnRules::surface,
            RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
