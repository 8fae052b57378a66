// Stand-in for the loader's ItemStacksResourceHandler: item storage kept as a list of stacks.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class ItemStacksResourceHandler implements ResourceHandler<ItemResource> {
	protected NonNullList<ItemStack> stacks;

	public ItemStacksResourceHandler(int size) {
		this(NonNullList.withSize(size, ItemStack.EMPTY));
	}

	public ItemStacksResourceHandler(NonNullList<ItemStack> stacks) {
		this.stacks = stacks;
	}

	@Override
	public int size() {
		return stacks.size();
	}

	@Override
	public ItemResource getResource(int index) {
		return ItemResource.of(stacks.get(index));
	}

	@Override
	public long getAmountAsLong(int index) {
		return stacks.get(index).getCount();
	}

	@Override
	public long getCapacityAsLong(int index, ItemResource resource) {
		return resource.isEmpty() ? 99 : resource.getMaxStackSize();
	}

	@Override
	public boolean isValid(int index, ItemResource resource) {
		return true;
	}

	@Override
	public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
		if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
		ItemStack current = stacks.get(index);
		if (!current.isEmpty() && !resource.matches(current)) return 0;
		int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
		if (inserted <= 0) return 0;
		change(index, resource.toStack(current.getCount() + inserted), transaction);
		return inserted;
	}

	@Override
	public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
		ItemStack current = stacks.get(index);
		if (resource.isEmpty() || amount <= 0 || current.isEmpty() || !resource.matches(current)) return 0;
		int extracted = Math.min(amount, current.getCount());
		change(index, current.copyWithCount(current.getCount() - extracted), transaction);
		return extracted;
	}

	private void change(int index, ItemStack next, TransactionContext transaction) {
		ItemStack previous = stacks.get(index);
		stacks.set(index, next.getCount() <= 0 ? ItemStack.EMPTY : next);
		transaction.onRollback(() -> stacks.set(index, previous));
		transaction.onRootCommit(() -> onContentsChanged(index, previous));
	}

	/** Sets an index directly, outside any transaction. */
	public void set(int index, ItemResource resource, int amount) {
		ItemStack previous = stacks.get(index);
		stacks.set(index, resource.toStack(amount));
		onContentsChanged(index, previous);
	}

	protected void onContentsChanged(int index, ItemStack previousContents) {
	}

	public void serialize(ValueOutput output) {
		ValueOutput.TypedOutputList<ItemStack> list = output.list("Items", ItemStack.CODEC);
		ValueOutput.ValueOutputList slots = output.childrenList("Slots");
		for (int i = 0; i < stacks.size(); i++) {
			if (stacks.get(i).isEmpty()) continue;
			list.add(stacks.get(i));
			slots.addChild().putInt("Slot", i);
		}
		output.putInt("Size", stacks.size());
	}

	public void deserialize(ValueInput input) {
		for (int i = 0; i < stacks.size(); i++) stacks.set(i, ItemStack.EMPTY);
		java.util.List<ItemStack> items = input.listOrEmpty("Items", ItemStack.CODEC).stream().toList();
		java.util.List<ValueInput> slots = input.childrenListOrEmpty("Slots").stream().toList();
		for (int n = 0; n < items.size() && n < slots.size(); n++) {
			int slot = slots.get(n).getIntOr("Slot", -1);
			if (slot >= 0 && slot < stacks.size()) stacks.set(slot, items.get(n));
		}
	}
}
