/*
 * Defines a slow, heavy weapon on a private iron-tier material with 432 uses and enchantability
 * 60.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class PlasmaMaceItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			432,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:plasma_mace_repair_items"))
	);

	public PlasmaMaceItem(Item.Properties properties) {
		// A damage modifier of 13 on a base of 1 gives 14 damage; a speed of 4.0 − 3.2 gives 0.8
		// attacks per second.
		super(properties.sword(TOOL_MATERIAL, 13.0F, -3.2F));
	}
}
