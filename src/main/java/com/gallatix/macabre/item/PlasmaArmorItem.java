/*
 * Declares a four-piece armor set that shares one public material. Each nested class fixes its
 * armor type and calls the private constructor. That constructor builds the item through
 * humanoidArmor, so durability, defense and equip behaviour all come from the material and the
 * type.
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

public abstract class PlasmaArmorItem extends Item {
	/**
	 * The arguments are a durability multiplier of 35 (a chestplate gets 16 × 35 = 560 uses, a
	 * helmet 11 × 35 = 385), armor points per type, enchantability 20, toughness 2.0, no knockback
	 * resistance, the repair tag and the asset id.
	 */
	public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
			35,
			Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3, ArmorType.BODY, 8),
			20,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_generic"))),
			2.0F,
			0.0F,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:plasma_armor_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("macabre:plasma"))
	);

	/**
	 * Because the constructor is private, only the nested classes can extend the type, since
	 * nested classes may call it; each one supplies one fixed ArmorType.
	 */
	private PlasmaArmorItem(ArmorType type, Item.Properties properties) {
		super(properties.humanoidArmor(ARMOR_MATERIAL, type));
	}

	public static class Helmet extends PlasmaArmorItem {
		public Helmet(Item.Properties properties) {
			super(ArmorType.HELMET, properties);
		}
	}

	public static class Chestplate extends PlasmaArmorItem {
		public Chestplate(Item.Properties properties) {
			super(ArmorType.CHESTPLATE, properties);
		}
	}

	public static class Leggings extends PlasmaArmorItem {
		public Leggings(Item.Properties properties) {
			super(ArmorType.LEGGINGS, properties);
		}
	}

	public static class Boots extends PlasmaArmorItem {
		public Boots(Item.Properties properties) {
			super(ArmorType.BOOTS, properties);
		}
	}
}
