/*
 * Defines a drink with 3 nutrition and saturation 3 × 0.4 × 2 = 2.4, consumed with the default
 * drinking animation and sound.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumables;

public class EyeballCocktailItem extends Item {
	public EyeballCocktailItem(Item.Properties properties) {
		super(properties.food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.4F).build(), Consumables.DEFAULT_DRINK));
	}
}
