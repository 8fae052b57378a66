/*
 * Defines a shovel item whose stats come from a netherite-tier tool material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class BloodClotShovelItem extends Item {
	/**
	 * Netherite drop limits, 3286 durability, mining speed 24, no damage bonus and enchantability
	 * 60, and repairs from the shovel's tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
			3286,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:blood_clot_shovel_repair_items"))
	);

	public BloodClotShovelItem(Properties properties) {
		// The shovel builder adds 3 attack damage and a -2 attack speed modifier.
		super(properties.shovel(TOOL_MATERIAL, 3.0F, -2.0F));
	}
}
