/*
 * Registers the macabre:bloody_eagle entity type and its spawn egg during RegisterEvent, then
 * supplies its attributes and its ground spawn placement through the matching events. The type is
 * built inside the entity-type callback and stored in the static BLOODY_EAGLE. The item callback,
 * the attribute event and the spawn-placement event all read that field, so each of them depends
 * on the entity-type callback having already run.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.BloodyEagleEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

// Registers the Bloody Eagle entity, its spawn egg, attributes and spawn placement.
@EventBusSubscriber(modid = "macabre")
public final class MacabreBloodyEagle {
    /**
     * Stays null until the ENTITY_TYPE registration callback runs.
     */
    public static EntityType<BloodyEagleEntity> BLOODY_EAGLE;

    private MacabreBloodyEagle() {}

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, helper -> {
            // Hitbox is 2.2 wide by 1.8 tall, and position updates are sent every 3 ticks.
            BLOODY_EAGLE = EntityType.Builder.of(BloodyEagleEntity::new, MobCategory.MONSTER)
                .sized(2.2f, 1.8f).setTrackingRange(64).setUpdateInterval(3)
                .build(ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("macabre", "bloody_eagle")));
            // Uses the same id as the key given to build, so the registered name and the type's
            // own key agree.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "bloody_eagle"), BLOODY_EAGLE);
        });
        // spawnEgg reads BLOODY_EAGLE, so the egg is only valid if this callback runs after the
        // entity type has been built.
        event.register(Registries.ITEM, helper -> helper.register(
            Identifier.fromNamespaceAndPath("macabre", "bloody_eagle_spawn_egg"),
            new SpawnEggItem(new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("macabre", "bloody_eagle_spawn_egg")))
                .spawnEgg(BLOODY_EAGLE))));
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // The attribute map is built once here and applies to every Bloody Eagle.
        event.put(BLOODY_EAGLE, BloodyEagleEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacement(RegisterSpawnPlacementsEvent event) {
        // REPLACE discards any placement already registered for this type. Spawns use the
        // MOTION_BLOCKING_NO_LEAVES surface and the standard mob spawn rules.
        event.register(BLOODY_EAGLE, SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules,
            RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
