/*
 * Food item restoring 4 hunger and 4 × 0.6 × 2 = 4.8 saturation.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class AbhorrentFlatfruitItem extends Item {
	public AbhorrentFlatfruitItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.6F).build()));
	}
}
