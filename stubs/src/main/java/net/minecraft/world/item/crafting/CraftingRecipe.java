// Stand-in for the game's CraftingRecipe (a recipe of the crafting grid; leftover items stay in the grid).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {
	@Override
	default RecipeType<CraftingRecipe> getType() {
		return RecipeType.CRAFTING;
	}

	/** What stays in each grid slot after crafting: the crafting remainder of each ingredient. */
	default List<ItemStack> getRemainingItems(CraftingInput input) {
		List<ItemStack> rest = new ArrayList<>();
		for (int i = 0; i < input.size(); i++) {
			Item remainder = input.getItem(i).getItem().getCraftingRemainder();
			rest.add(remainder != null ? new ItemStack(remainder) : ItemStack.EMPTY);
		}
		return rest;
	}
}
