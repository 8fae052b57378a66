/*
 * Defines a stone-tier sword with 358 durability, mining speed 3 and enchantability 6, repaired
 * from its own item tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class DrenchedSwordItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_STONE_TOOL,
			358,
			3.0F,
			0.0F,
			6,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:drenched_sword_repair_items"))
	);

	public DrenchedSwordItem(Item.Properties properties) {
		// Attack 3 plus base 1 gives 4 damage; -2.4 from base 4 gives 1.6 attacks per second.
		super(properties.sword(TOOL_MATERIAL, 3.0F, -2.4F));
	}
}
