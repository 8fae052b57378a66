/*
 * Registers the mosquito entity type and its spawn egg during the registry events, then supplies
 * its attribute set and its spawn placement. The public MOSQUITO field is set in the entity-type
 * pass and read by the item, attribute and placement handlers, so all three rely on that pass
 * having run first.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.MosquitoEntity;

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
 * The mosquito: registers the entity type (+ egg), its attributes and its
 * spawn placement.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMosquito {

    /**
     * Null until the entity-type registration below runs.
     */
    public static EntityType<MosquitoEntity> MOSQUITO;

    private MacabreMosquito() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, helper -> {
            // The mob is 1.2 wide and 1.0 tall, tracked by clients within a range of 64, and sends
            // position updates every 3 ticks.
            MOSQUITO = EntityType.Builder.of(MosquitoEntity::new, MobCategory.MONSTER)
                    .sized(1.2F, 1.0F)
                    .setTrackingRange(64)
                    .setUpdateInterval(3)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "mosquito")));
            // Uses the same identifier as the ResourceKey passed to build, so the key and the
            // registry entry agree.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "mosquito"), MOSQUITO);
        });
        // Item properties come from MacabreCompat.item under the egg's name and are then tied to
        // MOSQUITO.
        event.register(Registries.ITEM, helper ->
                helper.register(Identifier.fromNamespaceAndPath("macabre", "mosquito_spawn_egg"),
                        new SpawnEggItem(MacabreCompat.item("mosquito_spawn_egg").spawnEgg(MOSQUITO))));
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(MOSQUITO, MosquitoEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacement(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already registered for this type, and the spawn check is
        // delegated to MacabreSpawnRules.surface.
        event.register(MOSQUITO, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                MacabreSpawnRules::surface,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
