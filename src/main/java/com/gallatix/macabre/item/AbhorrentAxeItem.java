/*
 * Defines an axe item whose stats come from a private tool material shared by no other class.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class AbhorrentAxeItem extends Item {
	/**
	 * Iron-tier drop limits, 4682 durability, mining speed 32, no damage bonus, enchantability 80,
	 * and repairs from the item tag named here.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:abhorrent_axe_repair_items"))
	);

	/**
	 * The axe builder adds 14 attack damage and a -2.7 attack speed modifier on top of the
	 * material.
	 */
	public AbhorrentAxeItem(Properties properties) {
		super(properties.axe(TOOL_MATERIAL, 14.0F, -2.7F));
	}
}
