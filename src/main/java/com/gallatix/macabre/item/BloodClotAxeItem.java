/*
 * Defines an axe item whose stats come from a netherite-tier tool material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class BloodClotAxeItem extends Item {
	/**
	 * Netherite drop limits, 3286 durability, mining speed 24, no damage bonus and enchantability
	 * 60, and repairs from the axe's own tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
			3286,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:blood_clot_axe_repair_items"))
	);

	public BloodClotAxeItem(Properties properties) {
		// The axe builder adds 13 attack damage and a -3 attack speed modifier.
		super(properties.axe(TOOL_MATERIAL, 13.0F, -3.0F));
	}
}
