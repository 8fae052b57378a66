/*
 * Declares a burger food that can be eaten even at full hunger, and passes the eater to a
 * procedure once eating ends.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.HeartburgerPlayerFinishesUsingItemProcedure;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HeartburgerItem extends Item {
	public HeartburgerItem(Item.Properties properties) {
		// Gives 8 hunger and 8 × 0.8 × 2 = 12.8 saturation; alwaysEdible lifts the full-hunger
		// block.
		super(properties.food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).alwaysEdible().build()));
	}

	@Override
	public ItemStack finishUsingItem(ItemStack itemstack, Level world, LivingEntity entity) {
		// super applies the food and consumes the stack before the procedure runs, and the stack
		// it returns is passed back unchanged.
		ItemStack retval = super.finishUsingItem(itemstack, world, entity);
		HeartburgerPlayerFinishesUsingItemProcedure.execute(entity);
		return retval;
	}
}
