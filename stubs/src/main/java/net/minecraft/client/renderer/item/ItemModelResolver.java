// Stand-in for the game's ItemModelResolver: resolves what to show for an item stack (here: the stack itself).
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
	/** The stack to draw for this one: a copy, or EMPTY for nothing. */
	public ItemStack resolve(ItemStack stack) {
		return stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
	}
}
