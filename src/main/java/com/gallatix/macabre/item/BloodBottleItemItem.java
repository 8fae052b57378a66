/*
 * Drinkable food restoring 2 hunger and 2 × 0.2 × 2 = 0.8 saturation; DEFAULT_DRINK makes it drunk
 * rather than eaten.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumables;

public class BloodBottleItemItem extends Item {
	public BloodBottleItemItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build(), Consumables.DEFAULT_DRINK));
	}
}
