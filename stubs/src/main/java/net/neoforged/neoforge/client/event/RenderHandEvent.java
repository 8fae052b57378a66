// Stand-in for the loader's RenderHandEvent: posted before drawing a first-person hand; cancel to hide it.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries only the hand, item stack and partial tick here; the loader's event also hands over the
 * drawing context and the hand's animation progress.
 */
public class RenderHandEvent extends Event implements ICancellableEvent {
	private final InteractionHand hand;
	private final ItemStack stack;
	private final float partialTick;

	public RenderHandEvent(InteractionHand hand, ItemStack stack, float partialTick) {
		this.hand = hand;
		this.stack = stack;
		this.partialTick = partialTick;
	}

	public InteractionHand getHand() {
		return this.hand;
	}

	public ItemStack getItemStack() {
		return this.stack;
	}

	public float getPartialTick() {
		return this.partialTick;
	}
}
