// Stand-in for the game's RecipeType (the kind of station a recipe is for).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
	RecipeType<CraftingRecipe> CRAFTING = simple("minecraft:crafting");
	RecipeType<SmeltingRecipe> SMELTING = simple("minecraft:smelting");

	static <T extends Recipe<?>> RecipeType<T> simple(String id) {
		return new RecipeType<>() {
			@Override
			public String toString() {
				return id;
			}
		};
	}
}
