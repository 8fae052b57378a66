/*
 * Creates and registers three monster entity types, five items including two spawn eggs, and the
 * attribute maps for those mobs. The types are stored in static fields during ENTITY_TYPE
 * registration. The ITEM callback reads SHADOW and DEAD_GOD to build the spawn eggs, so it relies
 * on entity types being registered first, and onAttributes reads all three fields.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.entity.MeshuggenehEntity;
import com.gallatix.macabrefix.entity.ShadowEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

// Registers the Shadow, Meshuggeneh and Dead God entities and their items.
@EventBusSubscriber(modid = "macabre")
public final class MacabreDeadGod {
	private MacabreDeadGod() {}

	public static EntityType<ShadowEntity> SHADOW;
	public static EntityType<MeshuggenehEntity> MESHUGGENEH;
	public static EntityType<DeadGodEntity> DEAD_GOD;
	public static Item BLACK_CHALK;
	public static Item TABULA_RASA;
	/** Single-stack epic item; using it summons the Dead God. */
	public static Item PERTURBATION;

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("macabre", path);
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		event.register(Registries.ENTITY_TYPE, helper -> {
			// sized takes width and then height in blocks, so the Shadow is 0.9 wide and 3 tall.
			// clientTrackingRange is in chunks, and the larger mobs below are tracked from further
			// away, at 16 and 24.
			SHADOW = EntityType.Builder.of(ShadowEntity::new, MobCategory.MONSTER)
				.sized(0.9f, 3.0f).clientTrackingRange(10)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "shadow")));
			helper.register(id("shadow"), SHADOW);
			MESHUGGENEH = EntityType.Builder.of(MeshuggenehEntity::new, MobCategory.MONSTER)
				.sized(4.0f, 10.0f).fireImmune().clientTrackingRange(16)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "meshuggeneh")));
			helper.register(id("meshuggeneh"), MESHUGGENEH);
			DEAD_GOD = EntityType.Builder.of(DeadGodEntity::new, MobCategory.MONSTER)
				.sized(3.2f, 11.0f).fireImmune().clientTrackingRange(24)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "dead_god")));
			helper.register(id("dead_god"), DEAD_GOD);
		});
		event.register(Registries.ITEM, helper -> {
			// Black chalk keeps the default stack size, while Tabula Rasa and Perturbation are
			// limited to one per stack.
			BLACK_CHALK = new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("black_chalk"))));
			helper.register(id("black_chalk"), BLACK_CHALK);
			TABULA_RASA = new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("tabula_rasa")))
				.stacksTo(1));
			helper.register(id("tabula_rasa"), TABULA_RASA);
			PERTURBATION = new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("perturbation")))
				.stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC));
			helper.register(id("perturbation"), PERTURBATION);
			// Spawn eggs are registered without a field of their own and point at the entity types
			// set above.
			helper.register(id("shadow_spawn_egg"), new SpawnEggItem(new Item.Properties()
				.setId(ResourceKey.create(Registries.ITEM, id("shadow_spawn_egg"))).spawnEgg(SHADOW)));
			helper.register(id("dead_god_spawn_egg"), new SpawnEggItem(new Item.Properties()
				.setId(ResourceKey.create(Registries.ITEM, id("dead_god_spawn_egg"))).spawnEgg(DEAD_GOD)));
		});
	}

	@SubscribeEvent
	public static void onAttributes(EntityAttributeCreationEvent event) {
		// The game expects each living entity type to have an attribute map, which supplies base
		// stats such as health. Each mob type registered above gets its map here.
		event.put(SHADOW, ShadowEntity.createAttributes().build());
		event.put(MESHUGGENEH, MeshuggenehEntity.createAttributes().build());
		event.put(DEAD_GOD, DeadGodEntity.createAttributes().build());
	}
}
