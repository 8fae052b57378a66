/*
 * Registers client item extensions for the four Abhorrent armor pieces. Each is an anonymous
 * IClientItemExtensions whose getArmorTexture returns one parsed texture id and ignores the stack,
 * slot, layer and original texture it is given.
 */
package com.gallatix.macabre.client.renderer.item;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Dist.CLIENT keeps this subscriber off dedicated servers, which lack the client classes it uses.
 */
@EventBusSubscriber(Dist.CLIENT)
public class AbhorrentArmorArmor {
	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		// get() resolves each item holder at this point, so the items must already be registered
		// when the event fires; each piece gets its own extension instance.
		event.registerItem(new IClientItemExtensions() {
					private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/dun__layer_1.png");

					public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType slot, EquipmentClientInfo.Layer layer, Identifier originalTexture) {
						return this.armorTexture;
					}
				},
				MacabreModItems.ABHORRENT_ARMOR_HELMET.get());
		event.registerItem(new IClientItemExtensions() {
					private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/dun__layer_1.png");

					public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType slot, EquipmentClientInfo.Layer layer, Identifier originalTexture) {
						return this.armorTexture;
					}
				},
				MacabreModItems.ABHORRENT_ARMOR_CHESTPLATE.get());
		// Only the leggings take dun__layer_2. The helmet, chestplate and boots share
		// dun__layer_1, matching vanilla's convention of drawing leg armor from the second layer.
		event.registerItem(new IClientItemExtensions() {
					private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/dun__layer_2.png");

					public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType slot, EquipmentClientInfo.Layer layer, Identifier originalTexture) {
						return this.armorTexture;
					}
				},
				MacabreModItems.ABHORRENT_ARMOR_LEGGINGS.get());
		event.registerItem(new IClientItemExtensions() {
					private final Identifier armorTexture = Identifier.parse("macabre:textures/models/armor/dun__layer_1.png");

					public Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType slot, EquipmentClientInfo.Layer layer, Identifier originalTexture) {
						return this.armorTexture;
					}
				},
				MacabreModItems.ABHORRENT_ARMOR_BOOTS.get());
	}
}
