/*
 * Defines the four pieces of one armour set that share a single material. Each nested class only
 * fixes its slot and hands the properties to the private base constructor, which applies the
 * shared material. Only the chestplate adds behaviour: it calls a procedure on every inventory
 * tick while it is worn in the chest slot.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.AbhorrentArmorChestplateTickEventProcedure;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

public abstract class AbhorrentArmorItem extends Item {
	/**
	 * Durability 50 is a multiplier on each slot's base value, so the chestplate gets 16 × 50 =
	 * 800 durability. The map gives defence per slot, followed by enchantability 30, toughness 4,
	 * knockback resistance 0.2, the repair tag and the equipment asset key for the worn model. The
	 * BODY entry is never read here, since no piece passes that type.
	 */
	public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
			50,
			Map.of(ArmorType.BOOTS, 5, ArmorType.LEGGINGS, 8, ArmorType.CHESTPLATE, 10, ArmorType.HELMET, 5, ArmorType.BODY, 10),
			30,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_generic"))),
			4.0F,
			0.2F,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:abhorrent_armor_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("macabre:dun"))
	);

	/**
	 * Private, so only the nested slot classes can extend this set.
	 */
	private AbhorrentArmorItem(ArmorType type, Item.Properties properties) {
		super(properties.humanoidArmor(ARMOR_MATERIAL, type));
	}

	public static class Helmet extends AbhorrentArmorItem {
		public Helmet(Item.Properties properties) {
			super(ArmorType.HELMET, properties);
		}
	}

	public static class Chestplate extends AbhorrentArmorItem {
		public Chestplate(Item.Properties properties) {
			super(ArmorType.CHESTPLATE, properties);
		}

		@Override
		public void inventoryTick(ItemStack itemstack, ServerLevel world, Entity entity, EquipmentSlot slot) {
			super.inventoryTick(itemstack, world, entity, slot);
			// Runs only while worn in the chest slot.
			if (slot == EquipmentSlot.CHEST)
				AbhorrentArmorChestplateTickEventProcedure.execute(entity);
		}
	}

	public static class Leggings extends AbhorrentArmorItem {
		public Leggings(Item.Properties properties) {
			super(ArmorType.LEGGINGS, properties);
		}
	}

	public static class Boots extends AbhorrentArmorItem {
		public Boots(Item.Properties properties) {
			super(ArmorType.BOOTS, properties);
		}
	}
}
