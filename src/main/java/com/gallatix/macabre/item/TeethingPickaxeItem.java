/*
 * Pickaxe item built on a private stone-tier tool material; all its behaviour comes from the
 * pickaxe components added in the constructor.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class TeethingPickaxeItem extends Item {
	/**
	 * 358 durability, speed 3, enchantability 6. Blocks in the stone-tool incorrect tag yield no
	 * drops, and repair uses the teething pickaxe tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_STONE_TOOL,
			358,
			3.0F,
			0.0F,
			6,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:teething_pickaxe_repair_items"))
	);

	public TeethingPickaxeItem(Item.Properties properties) {
		// 1.0F damage modifier; -2.8F speed leaves 4 - 2.8 = 1.2 attacks per second.
		super(properties.pickaxe(TOOL_MATERIAL, 1.0F, -2.8F));
	}
}
