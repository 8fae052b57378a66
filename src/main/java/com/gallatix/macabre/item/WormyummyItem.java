/*
 * A food item: eating it restores 2 hunger and 2 × 0.3 × 2 = 1.2 saturation.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class WormyummyItem extends Item {
	public WormyummyItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
	}
}
