/*
 * Defines a food item that can be eaten even when the hunger bar is full, and that triggers a
 * follow-up procedure on whoever finishes eating it.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.BrainSoupPlayerFinishesUsingItemProcedure;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BrainSoupItem extends Item {
	public BrainSoupItem(Item.Properties properties) {
		// Saturation is nutrition × modifier × 2, so 6 × 0.6 × 2 = 7.2.
		super(properties.food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).alwaysEdible().build()));
	}

	@Override
	public ItemStack finishUsingItem(ItemStack itemstack, Level world, LivingEntity entity) {
		// The base call applies the food and returns the leftover stack; the procedure runs only
		// afterwards, and that stack is returned unchanged.
		ItemStack retval = super.finishUsingItem(itemstack, world, entity);
		BrainSoupPlayerFinishesUsingItemProcedure.execute(entity);
		return retval;
	}
}
