/*
 * Food item restoring 5 hunger and 5 × 0.6 × 2 = 6 saturation.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class BloodloafItem extends Item {
	public BloodloafItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build()));
	}
}
