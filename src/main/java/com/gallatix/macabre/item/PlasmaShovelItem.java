/*
 * Defines a shovel item built on a fragile iron-tier tool material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class PlasmaShovelItem extends Item {
	/**
	 * Gives only 432 durability, mining speed 24, no damage bonus and enchantability 60, and
	 * repairs from the shovel's tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			432,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:plasma_shovel_repair_items"))
	);

	public PlasmaShovelItem(Properties properties) {
		// The shovel builder adds 2 attack damage and a -3 attack speed modifier.
		super(properties.shovel(TOOL_MATERIAL, 2.0F, -3.0F));
	}
}
