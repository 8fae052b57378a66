// Stand-in for the game's ThrownItemRenderState: a thrown projectile's render state, holding the stack it is drawn as.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ThrownItemRenderState extends EntityRenderState {
	public ItemStack item = ItemStack.EMPTY;
}
