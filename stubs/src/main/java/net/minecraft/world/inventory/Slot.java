// Stand-in for the game's Slot (one menu slot showing one container slot at a screen position).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container container;
	/** The slot's index in its menu, set by AbstractContainerMenu.addSlot. */
	public int index;
	public int x;
	public int y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public int getContainerSlot() {
		return slot;
	}

	public ItemStack getItem() {
		return container.getItem(slot);
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setByPlayer(ItemStack stack) {
		set(stack);
	}

	public void setChanged() {
		container.setChanged();
	}

	public boolean mayPlace(ItemStack stack) {
		return true;
	}

	public boolean mayPickup(Player player) {
		return true;
	}

	public boolean isActive() {
		return true;
	}

	public int getMaxStackSize() {
		return container.getMaxStackSize();
	}

	public int getMaxStackSize(ItemStack stack) {
		return Math.min(getMaxStackSize(), stack.getMaxStackSize());
	}

	public ItemStack remove(int amount) {
		return container.removeItem(slot, amount);
	}

	/** A shift-craft moved items out: tells the slot how many came from the new stack. */
	public void onQuickCraft(ItemStack oldStack, ItemStack newStack) {
		int moved = newStack.getCount() - oldStack.getCount();
		if (moved > 0) onQuickCraft(newStack, moved);
	}

	protected void onQuickCraft(ItemStack stack, int amount) {
	}

	public void onTake(Player player, ItemStack stack) {
		setChanged();
	}

	/** Puts as much of the stack into this slot as fits and returns the rest. */
	public ItemStack safeInsert(ItemStack stack) {
		return safeInsert(stack, stack.getCount());
	}

	public ItemStack safeInsert(ItemStack stack, int amount) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack here = getItem();
		int move = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - here.getCount());
		if (move <= 0) return stack;
		if (here.isEmpty()) {
			set(stack.split(move));
		} else if (ItemStack.isSameItemSameComponents(here, stack)) {
			stack.shrink(move);
			here.grow(move);
			set(here);
		}
		return stack;
	}
}
