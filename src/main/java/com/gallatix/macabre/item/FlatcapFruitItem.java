/*
 * Defines a food item with 3 nutrition and saturation 3 × 0.4 × 2 = 2.4.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class FlatcapFruitItem extends Item {
	public FlatcapFruitItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.4F).build()));
	}
}
