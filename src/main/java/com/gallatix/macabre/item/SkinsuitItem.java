/*
 * Skinsuit armor set: one shared public armor material and four nested classes that each fix a
 * slot. The abstract base keeps its constructor private, so only the nested Helmet, Chestplate,
 * Leggings and Boots can extend it. Each one passes its slot to humanoidArmor, which applies that
 * slot's defense and durability and the material's equipment asset.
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

public abstract class SkinsuitItem extends Item {
	/**
	 * Durability 10 is a multiplier on each slot's base, so a helmet gets 10 × 11 = 110 and a
	 * chestplate 10 × 16 = 160. Enchantability is 15, with no toughness or knockback resistance;
	 * the last two arguments name the repair tag and the equipment asset.
	 */
	public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
			10,
			Map.of(ArmorType.BOOTS, 1, ArmorType.LEGGINGS, 2, ArmorType.CHESTPLATE, 3, ArmorType.HELMET, 1, ArmorType.BODY, 3),
			15,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_generic"))),
			0.0F,
			0.0F,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:skinsuit_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("macabre:skinsuit"))
	);

	/**
	 * Private, so the set can only be extended from inside this class.
	 */
	private SkinsuitItem(ArmorType type, Item.Properties properties) {
		super(properties.humanoidArmor(ARMOR_MATERIAL, type));
	}

	public static class Helmet extends SkinsuitItem {
		public Helmet(Item.Properties properties) {
			super(ArmorType.HELMET, properties);
		}
	}

	public static class Chestplate extends SkinsuitItem {
		public Chestplate(Item.Properties properties) {
			super(ArmorType.CHESTPLATE, properties);
		}
	}

	public static class Leggings extends SkinsuitItem {
		public Leggings(Item.Properties properties) {
			super(ArmorType.LEGGINGS, properties);
		}
	}

	public static class Boots extends SkinsuitItem {
		public Boots(Item.Properties properties) {
			super(ArmorType.BOOTS, properties);
		}
	}
}
