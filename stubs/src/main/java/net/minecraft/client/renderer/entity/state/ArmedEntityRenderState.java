// Stand-in for the game's ArmedEntityRenderState: a living state with the items held in each hand.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ArmedEntityRenderState extends LivingEntityRenderState {
	public ItemStack rightHandItem = ItemStack.EMPTY;
	public ItemStack leftHandItem = ItemStack.EMPTY;
}
