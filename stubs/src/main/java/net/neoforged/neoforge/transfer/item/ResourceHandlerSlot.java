// Stand-in for the loader's ResourceHandlerSlot: a menu slot showing one index of an item storage.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.IndexModifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class ResourceHandlerSlot extends Slot {
	private final ResourceHandler<ItemResource> handler;
	private final IndexModifier<ItemResource> modifier;
	private final int handlerIndex;

	public ResourceHandlerSlot(ResourceHandler<ItemResource> handler, IndexModifier<ItemResource> modifier, int index, int x, int y) {
		super(new SimpleContainer(0), index, x, y);
		this.handler = handler;
		this.modifier = modifier;
		this.handlerIndex = index;
	}

	@Override
	public ItemStack getItem() {
		return ItemUtil.getStack(handler, handlerIndex);
	}

	@Override
	public boolean hasItem() {
		return !handler.getResource(handlerIndex).isEmpty();
	}

	@Override
	public void set(ItemStack stack) {
		modifier.set(handlerIndex, ItemResource.of(stack), stack.getCount());
		setChanged();
	}

	@Override
	public void setByPlayer(ItemStack stack) {
		set(stack);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		if (stack.isEmpty()) return false;
		try (Transaction tx = Transaction.openRoot()) {
			return handler.insert(handlerIndex, ItemResource.of(stack), stack.getCount(), tx) > 0;
		}
	}

	@Override
	public int getMaxStackSize() {
		return (int) Math.min(Integer.MAX_VALUE, handler.getCapacityAsLong(handlerIndex, ItemResource.EMPTY));
	}

	@Override
	public int getMaxStackSize(ItemStack stack) {
		return (int) Math.min(Integer.MAX_VALUE, handler.getCapacityAsLong(handlerIndex, ItemResource.of(stack)));
	}

	@Override
	public ItemStack remove(int amount) {
		ItemStack current = getItem();
		int taken = Math.min(amount, current.getCount());
		if (taken <= 0) return ItemStack.EMPTY;
		modifier.set(handlerIndex, ItemResource.of(current), current.getCount() - taken);
		setChanged();
		return current.copyWithCount(taken);
	}
}
