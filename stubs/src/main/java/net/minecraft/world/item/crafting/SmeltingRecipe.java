// Stand-in for the game's SmeltingRecipe: a furnace recipe from data ("ingredient", "result" as {"id", "count"}) that cooks one input item.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's SmeltingRecipe, this one has no group, category, experience or cooking time,
 * and its codec reads only the ingredient and the result.
 */
public record SmeltingRecipe(Ingredient ingredient, ItemStack result) implements Recipe<SingleRecipeInput> {
	public static final MapCodec<SmeltingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Ingredient.CODEC.fieldOf("ingredient").forGetter(SmeltingRecipe::ingredient),
			ItemStack.CODEC.fieldOf("result").forGetter(SmeltingRecipe::result)).apply(i, SmeltingRecipe::new));

	@Override
	public boolean matches(SingleRecipeInput input, Level level) {
		return ingredient.test(input.item());
	}

	@Override
	public ItemStack assemble(SingleRecipeInput input) {
		return result.copy();
	}

	@Override
	public RecipeSerializer<SmeltingRecipe> getSerializer() {
		return RecipeSerializer.SMELTING_RECIPE;
	}

	@Override
	public RecipeType<SmeltingRecipe> getType() {
		return RecipeType.SMELTING;
	}
}
