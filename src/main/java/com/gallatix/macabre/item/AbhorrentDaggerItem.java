/*
 * Dagger item built on a tool material with 4682 durability, enchantability 80 and its own repair
 * tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class AbhorrentDaggerItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:abhorrent_dagger_repair_items"))
	);

	public AbhorrentDaggerItem(Item.Properties properties) {
		// Tooltip damage is 1 + 10 + 0 = 11, and speed is 4 − 1.6 = 2.4 attacks per second.
		super(properties.sword(TOOL_MATERIAL, 10.0F, -1.6F));
	}
}
