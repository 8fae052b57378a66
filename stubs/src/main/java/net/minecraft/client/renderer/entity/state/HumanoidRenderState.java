// Stand-in for the game's HumanoidRenderState: an armed state with the worn equipment and humanoid pose flags.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends ArmedEntityRenderState {
	public ItemStack headEquipment = ItemStack.EMPTY;
	public ItemStack chestEquipment = ItemStack.EMPTY;
	public ItemStack legsEquipment = ItemStack.EMPTY;
	public ItemStack feetEquipment = ItemStack.EMPTY;
	public boolean isCrouching;
	public boolean isFallFlying;
	public float swimAmount;
	public float attackTime;
}
