// Stand-in for the loader's VanillaContainerWrapper: a vanilla Container seen as item storage.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
	protected final Container container;

	protected VanillaContainerWrapper(Container container) {
		this.container = container;
	}

	public static ResourceHandler<ItemResource> of(Container container) {
		return new VanillaContainerWrapper(container);
	}

	/** The container slot behind a handler index. */
	protected int slot(int index) {
		return index;
	}

	@Override
	public int size() {
		return container.getContainerSize();
	}

	@Override
	public ItemResource getResource(int index) {
		return ItemResource.of(container.getItem(slot(index)));
	}

	@Override
	public long getAmountAsLong(int index) {
		return container.getItem(slot(index)).getCount();
	}

	@Override
	public long getCapacityAsLong(int index, ItemResource resource) {
		return resource.isEmpty() ? container.getMaxStackSize() : container.getMaxStackSize(resource.toStack());
	}

	@Override
	public boolean isValid(int index, ItemResource resource) {
		return container.canPlaceItem(slot(index), resource.toStack());
	}

	@Override
	public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
		if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
		ItemStack current = container.getItem(slot(index));
		if (!current.isEmpty() && !resource.matches(current)) return 0;
		int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
		if (inserted <= 0) return 0;
		change(index, resource.toStack(current.getCount() + inserted), transaction);
		return inserted;
	}

	@Override
	public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
		ItemStack current = container.getItem(slot(index));
		if (resource.isEmpty() || amount <= 0 || current.isEmpty() || !resource.matches(current) || !canExtract(index, current)) return 0;
		int extracted = Math.min(amount, current.getCount());
		change(index, current.copyWithCount(current.getCount() - extracted), transaction);
		return extracted;
	}

	/** Whether the stack at the index may be taken out. */
	protected boolean canExtract(int index, ItemStack stack) {
		return true;
	}

	private void change(int index, ItemStack next, TransactionContext transaction) {
		int slot = slot(index);
		ItemStack previous = container.getItem(slot).copy();
		container.setItem(slot, next.getCount() <= 0 ? ItemStack.EMPTY : next);
		transaction.onRollback(() -> container.setItem(slot, previous));
		transaction.onRootCommit(container::setChanged);
	}
}
