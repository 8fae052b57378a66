/*
 * Defines a stone-tier axe with 764 durability, mining speed 5 and enchantability 10, repaired
 * from its own item tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class BrittleAxeItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_STONE_TOOL,
			764,
			5.0F,
			0.0F,
			10,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:brittle_axe_repair_items"))
	);

	public BrittleAxeItem(Item.Properties properties) {
		// Attack 6 plus base 1 gives 7 damage; -3.0 from base 4 gives 1.0 attack per second.
		super(properties.axe(TOOL_MATERIAL, 6.0F, -3.0F));
	}
}
