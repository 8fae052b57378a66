/*
 * Registers the Salivating Shears item and the shear_vegetation loot modifier codec from one
 * RegisterEvent handler. Each register call runs its callback only when the event is for that
 * registry, so the item is built during item registration and the codec during
 * loot-modifier-serializer registration.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShearsItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the "Salivating Shears" item and the codec of the shear-vegetation loot modifier.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreShears {

	/**
	 * Null until the item registry callback assigns it, so read it only after item registration.
	 */
	public static Item SALIVATING_SHEARS;

	private MacabreShears() {
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		event.register(Registries.ITEM, helper -> {
			SALIVATING_SHEARS = new ShearsItem(new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM,
							Identifier.fromNamespaceAndPath("macabre", "salivating_shears")))
					.durability(238));
			// Registered under the same id as the key passed to setId above, and the two must
			// match.
			helper.register(Identifier.fromNamespaceAndPath("macabre", "salivating_shears"), SALIVATING_SHEARS);
		});

		// loot modifier codec (separate registry)
		event.register(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, helper -> helper
				.register(Identifier.fromNamespaceAndPath("macabre", "shear_vegetation"),
						MacabreShearLootModifier.CODEC.get()));
	}
}
