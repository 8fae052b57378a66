/*
 * Mace item on a netherite-tier material with 3286 durability, enchantability 60 and its own
 * repair tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class BloodClotMaceItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
			3286,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:blood_clot_mace_repair_items"))
	);

	public BloodClotMaceItem(Item.Properties properties) {
		// Tooltip damage is 1 + 14 + 0 = 15, and speed is 4 − 3.2 = 0.8 attacks per second.
		super(properties.sword(TOOL_MATERIAL, 14.0F, -3.2F));
	}
}
