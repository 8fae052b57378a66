/*
 * Mace item built on a tool material with 4682 durability, enchantability 80 and its own repair
 * tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class AbhorrentMaceItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:abhorrent_mace_repair_items"))
	);

	public AbhorrentMaceItem(Item.Properties properties) {
		// Tooltip damage is 1 + 15 + 0 = 16, and speed is 4 − 3.2 = 0.8 attacks per second.
		super(properties.sword(TOOL_MATERIAL, 15.0F, -3.2F));
	}
}
