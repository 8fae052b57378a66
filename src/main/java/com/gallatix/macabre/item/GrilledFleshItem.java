/*
 * Declares a food worth 6 hunger and 6 × 0.8 × 2 = 9.6 saturation.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class GrilledFleshItem extends Item {
	public GrilledFleshItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.8F).build()));
	}
}
