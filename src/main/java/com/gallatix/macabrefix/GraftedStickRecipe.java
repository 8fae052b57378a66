/*
 * Recognises a crafting grid holding exactly two non-empty stacks that are different items, both
 * registered under the macabre namespace with a path ending in _planks, in any slots, and turns it
 * into four Grafted Sticks. One shared instance backs both the map codec and the stream codec, so
 * the recipe carries no per-instance data.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * "Two different macabre planks in any shape" -> four Grafted Sticks.
 */
public class GraftedStickRecipe extends CustomRecipe {

	public static final GraftedStickRecipe INSTANCE = new GraftedStickRecipe();
	public static final RecipeSerializer<GraftedStickRecipe> SERIALIZER = new RecipeSerializer<>(
			MapCodec.unit(INSTANCE), StreamCodec.unit(INSTANCE));

	private GraftedStickRecipe() {
	}

	private static boolean isPlank(ItemStack s) {
		Identifier id = BuiltInRegistries.ITEM.getKey(s.getItem());
		return id != null && id.getNamespace().equals("macabre") && id.getPath().endsWith("_planks");
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		ItemStack first = ItemStack.EMPTY;
		ItemStack second = ItemStack.EMPTY;
		int count = 0;
		for (int i = 0; i < input.size(); i++) {
			ItemStack s = input.getItem(i);
			if (s.isEmpty())
				continue;
			// Returns as soon as a third non-empty slot appears, so first and second only ever
			// hold the first two stacks found.
			if (++count > 2)
				return false;
			if (first.isEmpty())
				first = s;
			else
				second = s;
		}
		// count == 2 rejects a lone plank, and the item check rejects two stacks of the same
		// plank.
		return count == 2 && isPlank(first) && isPlank(second) && first.getItem() != second.getItem();
	}

	@Override
	public ItemStack assemble(CraftingInput input) {
		// Yields an empty stack while the stick item reference is still null.
		return MacabreCrafting.GRAFTED_STICK == null ? ItemStack.EMPTY
				: new ItemStack(MacabreCrafting.GRAFTED_STICK, 4);
	}

	@Override
	public RecipeSerializer<GraftedStickRecipe> getSerializer() {
		return SERIALIZER;
	}
}
