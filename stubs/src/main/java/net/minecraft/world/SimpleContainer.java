// Stand-in for the game's SimpleContainer (a fixed number of item slots kept in a list).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final List<ItemStack> items;
	private final List<Consumer<Container>> listeners = new ArrayList<>();

	public SimpleContainer(int size) {
		this.size = size;
		this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
	}

	public SimpleContainer(ItemStack... stacks) {
		this(stacks.length);
		for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
	}

	/** Called with this container whenever it changes. */
	public void addListener(Consumer<Container> listener) {
		listeners.add(listener);
	}

	public void removeListener(Consumer<Container> listener) {
		listeners.remove(listener);
	}

	@Override
	public int getContainerSize() {
		return size;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		stack.limitSize(getMaxStackSize(stack));
		setChanged();
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack taken = stack.split(amount);
		// Puts EMPTY in the slot once the stack runs out, while the game leaves the emptied stack
		// object in place.
		if (stack.isEmpty()) items.set(slot, ItemStack.EMPTY);
		setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty()) return ItemStack.EMPTY;
		items.set(slot, ItemStack.EMPTY);
		return stack;
	}

	/** Merges into matching stacks, then fills empty slots; returns what did not fit. */
	public ItemStack addItem(ItemStack stack) {
		if (stack.isEmpty()) return ItemStack.EMPTY;
		ItemStack rest = stack.copy();
		for (int i = 0; i < size && !rest.isEmpty(); i++) {
			ItemStack here = items.get(i);
			if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, rest)) {
				int move = Math.min(rest.getCount(), getMaxStackSize(here) - here.getCount());
				if (move > 0) {
					here.grow(move);
					rest.shrink(move);
				}
			}
		}
		for (int i = 0; i < size && !rest.isEmpty(); i++) {
			if (items.get(i).isEmpty()) {
				items.set(i, rest.split(getMaxStackSize(rest)));
			}
		}
		setChanged();
		return rest.isEmpty() ? ItemStack.EMPTY : rest;
	}

	public boolean canAddItem(ItemStack stack) {
		for (ItemStack here : items) {
			if (here.isEmpty()) return true;
			if (ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < getMaxStackSize(here)) return true;
		}
		return false;
	}

	public List<ItemStack> removeAllItems() {
		List<ItemStack> out = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			if (!items.get(i).isEmpty()) out.add(items.get(i));
			items.set(i, ItemStack.EMPTY);
		}
		setChanged();
		return out;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : items) if (!stack.isEmpty()) return false;
		return true;
	}

	@Override
	public void setChanged() {
		for (Consumer<Container> listener : List.copyOf(listeners)) listener.accept(this);
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		Collections.fill(items, ItemStack.EMPTY);
		setChanged();
	}

	@Override
	public String toString() {
		// Lists every slot, empty ones included, while the game's version leaves empty stacks out.
		return items.toString();
	}
}
