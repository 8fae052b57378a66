// Stand-in for the game's CustomRecipe (a crafting recipe written in code rather than data).
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
	protected CustomRecipe() {
	}

	@Override
	public boolean isSpecial() {
		return true;
	}

	@Override
	public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();
}
