/*
 * Four-piece armour set sharing one material; each nested class only fixes its slot and passes the
 * properties on to the private base constructor, which applies that material.
 */
package com.gallatix.macabre.item;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

public abstract class BloodClotArmorItem extends Item {
	/**
	 * Durability 40 multiplies each slot's base value, so the chestplate gets 16 × 40 = 640
	 * durability. Defence comes per slot from the map, followed by enchantability 25, toughness 3,
	 * knockback resistance 0.1, the repair tag and the worn-model asset key.
	 */
	public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
			40,
			Map.of(ArmorType.BOOTS, 4, ArmorType.LEGGINGS, 7, ArmorType.CHESTPLATE, 9, ArmorType.HELMET, 4, ArmorType.BODY, 9),
			25,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_generic"))),
			3.0F,
			0.1F,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:blood_clot_armor_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("macabre:cloth"))
	);

	/**
	 * Private, so only the nested slot classes can extend this set.
	 */
	private BloodClotArmorItem(ArmorType type, Item.Properties properties) {
		super(properties.humanoidArmor(ARMOR_MATERIAL, type));
	}

	public static class Helmet extends BloodClotArmorItem {
		public Helmet(Item.Properties properties) {
			super(ArmorType.HELMET, properties);
		}
	}

	public static class Chestplate extends BloodClotArmorItem {
		public Chestplate(Item.Properties properties) {
			super(ArmorType.CHESTPLATE, properties);
		}
	}

	public static class Leggings extends BloodClotArmorItem {
		public Leggings(Item.Properties properties) {
			super(ArmorType.LEGGINGS, properties);
		}
	}

	public static class Boots extends BloodClotArmorItem {
		public Boots(Item.Properties properties) {
			super(ArmorType.BOOTS, properties);
		}
	}
}
