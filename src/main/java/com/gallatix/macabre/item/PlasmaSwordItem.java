/*
 * Defines a sword item built on a fragile iron-tier tool material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class PlasmaSwordItem extends Item {
	/**
	 * Gives only 432 durability, mining speed 24, no damage bonus and enchantability 60, and
	 * repairs from the sword's tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			432,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:plasma_sword_repair_items"))
	);

	public PlasmaSwordItem(Properties properties) {
		// The sword builder adds 10 attack damage and a -2 attack speed modifier.
		super(properties.sword(TOOL_MATERIAL, 10.0F, -2.0F));
	}
}
