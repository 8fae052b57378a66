/*
 * Defines an iron-tier sword whose stats come from a private tool material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class MoistdrinkerItem extends Item {
	/**
	 * The material gives 2486 uses, iron-tier drop limits, no damage bonus and enchantability 17.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			2486,
			7.0F,
			0.0F,
			17,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:moistdrinker_repair_items"))
	);

	public MoistdrinkerItem(Item.Properties properties) {
		// A damage modifier of 6 on a player's base 1 gives 7 damage; a speed of 4.0 − 2.4 gives
		// 1.6 attacks per second.
		super(properties.sword(TOOL_MATERIAL, 6.0F, -2.4F));
	}
}
