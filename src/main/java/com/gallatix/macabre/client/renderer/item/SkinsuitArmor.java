/*
 * Gives each of the four skinsuit armor items a client-side extension that overrides its armor
 * texture. When the registration event fires, one anonymous IClientItemExtensions is registered
 * per item, and each returns its own fixed texture whatever stack, layer type, layer or default
 * texture the renderer passes in. The leggings use the layer_2 texture, while the helmet,
 * chestplate and boots use layer_1.
 */
package com.gallatix.macabre.client.renderer.item;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Dist.CLIENT keeps this subscriber from being registered on a dedicated server, where armor
 * rendering does not happen.
 */
@EventBusSubscriber(Dist.CLIENT)
public class SkinsuitArmor {
	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		// Each item is fetched with get() here, when the event fires rather than when the class
		// loads, and is passed in a one-element item array.
		event.registerItem(new IClientItemExtensions() {
			// Parsed once per extension instance and returned on every lookup, instead of parsing
			// on each call.
			private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/skinsuit_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier original) {
				return armorTexture;
			}
		}, new Item[]{MacabreModItems.SKINSUIT_HELMET.get()});
		event.registerItem(new IClientItemExtensions() {
			private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/skinsuit_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier original) {
				return armorTexture;
			}
		}, new Item[]{MacabreModItems.SKINSUIT_CHESTPLATE.get()});
		event.registerItem(new IClientItemExtensions() {
			// Only the leggings point at the second texture layer.
			private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/skinsuit_layer_2.png");

			@Override
			public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier original) {
				return armorTexture;
			}
		}, new Item[]{MacabreModItems.SKINSUIT_LEGGINGS.get()});
		event.registerItem(new IClientItemExtensions() {
			private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/skinsuit_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier original) {
				return armorTexture;
			}
		}, new Item[]{MacabreModItems.SKINSUIT_BOOTS.get()});
	}
}
