/*
 * Defines a stone-tier hoe with 764 durability, mining speed 5 and enchantability 10, repaired
 * from its own item tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class BrittleHoeItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_STONE_TOOL,
			764,
			5.0F,
			0.0F,
			10,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:brittle_hoe_repair_items"))
	);

	public BrittleHoeItem(Item.Properties properties) {
		// Attack 1 plus base 1 gives 2 damage; -2.0 from base 4 gives 2.0 attacks per second.
		super(properties.hoe(TOOL_MATERIAL, 1.0F, -2.0F));
	}
}
