/*
 * Defines a fire-resistant sword item built on a low-durability iron-tier material.
 */
package com.gallatix.macabre.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class CarverItem extends Item {
	/**
	 * Gives 999 durability, mining speed 24, no damage bonus and enchantability 30, and repairs
	 * from the carver's tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			999,
			24.0F,
			0.0F,
			30,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:carver_repair_items"))
	);

	public CarverItem(Properties properties) {
		// Adds 4 attack damage and a positive +1 speed modifier, and makes the dropped item resist
		// fire and lava.
		super(properties.sword(TOOL_MATERIAL, 4.0F, 1.0F).fireResistant());
	}
}
