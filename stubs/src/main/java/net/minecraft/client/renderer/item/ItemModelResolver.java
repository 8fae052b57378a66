// Stand-in for the game's ItemModelResolver: resolves what to show for an item stack (here: the stack itself).
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
	/** The stack to draw for this one: a copy, or EMPTY for nothing. */
	public ItemStack resolve(ItemStack stack) {
		return stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
	}

	/** Fills the render state for a stack shown by a non-living entity (thrown items...). */
	public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity entity) {
		state.clear();
		state.set(resolve(stack), context);
	}

	/** Fills the render state for a stack held or worn by a living entity. */
	public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, net.minecraft.world.entity.LivingEntity entity) {
		state.clear();
		state.set(resolve(stack), context);
	}
}
