// Stand-in for the game's RecipeManager: the recipes of data/<ns>/recipe, read through their serializers into the data registries (host.loading.DataLoader), looked up by type and input.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.Level;

public final class RecipeManager {
	private RecipeManager() {
	}

	/** The first recipe of the type, in id order, that matches the input. */
	@SuppressWarnings("unchecked")
	public static <I extends RecipeInput, T extends Recipe<I>> Optional<T> getRecipeFor(RecipeType<T> type, I input, Level level) {
		for (Recipe<?> recipe : level.registryAccess().lookupOrThrow(Registries.RECIPE))
			if (recipe.getType() == type && ((T) recipe).matches(input, level))
				return Optional.of((T) recipe);
		return Optional.empty();
	}
}
