/*
 * Registers the macabre:goresayer monster type, its spawn egg, its attributes and its spawn
 * placement through mod-bus events. The type is built inside the entity-type registration callback
 * and stored in GORESAYER. The spawn egg, attribute and placement handlers all read that field, so
 * they depend on that callback having already run.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.GoresayerEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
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

/**
 * Registers the Goresayer entity, its spawn egg, its attributes and its
 * ground spawn placement.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGoresayer {
	/**
	 * Null until the ENTITY_TYPE registration callback below assigns it.
	 */
	public static EntityType<GoresayerEntity> GORESAYER;

	private MacabreGoresayer() {
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		event.register(Registries.ENTITY_TYPE, helper -> {
			// The hitbox is 0.9 by 0.9 blocks, and the client update interval is 3 ticks. The
			// ResourceKey given to build names the same id that the next line registers.
			GORESAYER = EntityType.Builder.of(GoresayerEntity::new, MobCategory.MONSTER).sized(0.9F, 0.9F).setTrackingRange(64).setUpdateInterval(3).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "goresayer")));
			helper.register(Identifier.fromNamespaceAndPath("macabre", "goresayer"), GORESAYER);
		});
		// The egg reads GORESAYER when this item callback runs, so entity types must already be
		// registered by then or the egg receives null.
		event.register(Registries.ITEM, helper -> helper.register(Identifier.fromNamespaceAndPath("macabre", "goresayer_spawn_egg"), new SpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", "goresayer_spawn_egg"))).spawnEgg(GORESAYER))));
	}

	@SubscribeEvent
	public static void onAttributes(EntityAttributeCreationEvent event) {
		// Gives the type its attribute set, built from GoresayerEntity.createAttributes.
		event.put(GORESAYER, GoresayerEntity.createAttributes().build());
	}

	// Replaces any existing placement rule: on-ground placement, spawn predicate always true.
	@SubscribeEvent
	public static void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
		// Heights come from the motion-blocking heightmap that ignores leaves, so spawn positions
		// sit on the ground surface rather than on tree canopies.
		event.register(GORESAYER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, level, spawnReason, pos, random) -> true, RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

}
