/*
 * Defines one shared armor material and four armor pieces built on it. Each nested class only
 * picks its ArmorType and passes it to the private constructor, which applies humanoid armor
 * properties for that slot. The abstract outer class can't be created directly, so the four nested
 * classes are the only way to build these items.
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

public abstract class FerrumArmorItem extends Item {
	/**
	 * The durability multiplier is 25, so the helmet gets 11 × 25 = 275 and the chestplate 16 × 25
	 * = 400. Defence across a full set is 2+5+7+2 = 16, with toughness 1 and no knockback
	 * resistance. The field is public, so other code can read the same instance.
	 */
	public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
			25,
			Map.of(ArmorType.BOOTS, 2, ArmorType.LEGGINGS, 5, ArmorType.CHESTPLATE, 7, ArmorType.HELMET, 2, ArmorType.BODY, 7),
			15,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_generic"))),
			1.0F,
			0.0F,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:ferrum_armor_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("macabre:bloodiron"))
	);

	/**
	 * Private, so only the nested piece classes can reach it; each supplies the slot that selects
	 * its defence value.
	 */
	private FerrumArmorItem(ArmorType type, Item.Properties properties) {
		super(properties.humanoidArmor(ARMOR_MATERIAL, type));
	}

	/**
	 * Head piece; its defence is 2 from the material map.
	 */
	public static class Helmet extends FerrumArmorItem {
		public Helmet(Item.Properties properties) {
			super(ArmorType.HELMET, properties);
		}
	}

	public static class Chestplate extends FerrumArmorItem {
		public Chestplate(Item.Properties properties) {
			super(ArmorType.CHESTPLATE, properties);
		}
	}

	public static class Leggings extends FerrumArmorItem {
		public Leggings(Item.Properties properties) {
			super(ArmorType.LEGGINGS, properties);
		}
	}

	public static class Boots extends FerrumArmorItem {
		public Boots(Item.Properties properties) {
			super(ArmorType.BOOTS, properties);
		}
	}
}
