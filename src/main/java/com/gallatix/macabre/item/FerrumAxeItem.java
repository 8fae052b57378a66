/*
 * Defines an iron-tier axe with 2486 durability, mining speed 7 and enchantability 17, repaired
 * from its own item tag.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class FerrumAxeItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			2486,
			7.0F,
			0.0F,
			17,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:ferrum_axe_repair_items"))
	);

	public FerrumAxeItem(Item.Properties properties) {
		// Attack 8 plus base 1 gives 9 damage; -3.0 from base 4 gives 1.0 attack per second.
		super(properties.axe(TOOL_MATERIAL, 8.0F, -3.0F));
	}
}
