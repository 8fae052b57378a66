// Stand-in for the game's CraftingInput (a crafting grid's stacks, width by height).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
	public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
	private final int width;
	private final int height;
	private final List<ItemStack> items;
	private final int ingredientCount;

	private CraftingInput(int width, int height, List<ItemStack> items) {
		this.width = width;
		this.height = height;
		this.items = items;
		int count = 0;
		for (ItemStack stack : items) if (!stack.isEmpty()) count++;
		this.ingredientCount = count;
	}

	public static CraftingInput of(int width, int height, List<ItemStack> items) {
		if (width * height != items.size()) throw new IllegalArgumentException("Grid " + width + "x" + height + " needs " + width * height + " stacks, got " + items.size());
		// Keeps the grid as given; the game's of trims empty border rows and columns, and gives
		// EMPTY when all slots are empty.
		return width == 0 || height == 0 ? EMPTY : new CraftingInput(width, height, List.copyOf(items));
	}

	@Override
	public ItemStack getItem(int index) {
		return items.get(index);
	}

	public ItemStack getItem(int x, int y) {
		return items.get(x + y * width);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		return ingredientCount == 0;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public List<ItemStack> items() {
		return items;
	}

	public int ingredientCount() {
		return ingredientCount;
	}
}
