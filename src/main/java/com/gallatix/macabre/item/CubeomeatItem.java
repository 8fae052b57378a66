/*
 * Defines a food item with 4 nutrition and saturation 4 × 0.5 × 2 = 4.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class CubeomeatItem extends Item {
	public CubeomeatItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.5F).build()));
	}
}
