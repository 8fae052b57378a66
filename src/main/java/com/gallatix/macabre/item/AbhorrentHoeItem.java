/*
 * Defines a hoe item built on its own iron-tier tool material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class AbhorrentHoeItem extends Item {
	/**
	 * Gives 4682 durability, mining speed 32, no damage bonus and enchantability 80, and repairs
	 * from the hoe's own item tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:abhorrent_hoe_repair_items"))
	);

	public AbhorrentHoeItem(Properties properties) {
		// The hoe builder adds 1 attack damage and a -2 attack speed modifier.
		super(properties.hoe(TOOL_MATERIAL, 1.0F, -2.0F));
	}
}
