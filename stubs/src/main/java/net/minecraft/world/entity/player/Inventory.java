// Stand-in for the game's Inventory: 36 main slots, then feet/legs/chest/head (36-39) and offhand (40) held by the player.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	public static final int SLOT_OFFHAND = 40;
	private static final EquipmentSlot[] EXTRA = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

	public final Player player;
	private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
	public int selected;
	private int timesChanged;

	public Inventory(Player player) {
		this.player = player;
	}

	public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
	public int getSelectedSlot() { return selected; }
	public void setSelectedSlot(int slot) {
		if (!isHotbarSlot(slot)) throw new IllegalArgumentException("Invalid selected slot");
		this.selected = slot;
	}
	public ItemStack getSelectedItem() { return items.get(selected); }
	public ItemStack setSelectedItem(ItemStack stack) { return items.set(selected, stack); }
	public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
	public static int getSelectionSize() { return SELECTION_SIZE; }

	@Override
	public int getContainerSize() { return INVENTORY_SIZE + EXTRA.length; }

	@Override
	public boolean isEmpty() {
		for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		if (slot >= 0 && slot < INVENTORY_SIZE) return items.get(slot);
		if (slot >= INVENTORY_SIZE && slot < getContainerSize()) return player.getItemBySlot(EXTRA[slot - INVENTORY_SIZE]);
		return ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot >= 0 && slot < INVENTORY_SIZE) items.set(slot, stack);
		else if (slot >= INVENTORY_SIZE && slot < getContainerSize()) player.setItemSlot(EXTRA[slot - INVENTORY_SIZE], stack);
		setChanged();
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack split = stack.split(amount);
		if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
		setChanged();
		return split;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return stack;
	}

	public void removeItem(ItemStack stack) {
		for (int i = 0; i < getContainerSize(); i++) if (getItem(i) == stack) { setItem(i, ItemStack.EMPTY); return; }
	}

	@Override
	public void setChanged() { timesChanged++; }
	public int getTimesChanged() { return timesChanged; }

	@Override
	public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }

	@Override
	public void clearContent() {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
	}

	public int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
		return -1;
	}

	public int findSlotMatchingItem(ItemStack stack) {
		for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
		return -1;
	}

	private int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getSelectedItem(), stack)) return selected;
		if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		return -1;
	}

	private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
		return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable() && dest.getCount() < dest.getMaxStackSize();
	}

	/** Merges into matching stacks, then empty slots; shrinks the given stack; true when all of it went in. */
	public boolean add(ItemStack stack) { return add(-1, stack); }

	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		if (slot >= 0) {
			if (!getItem(slot).isEmpty()) return false;
			setItem(slot, stack.copyAndClear());
			return true;
		}
		while (!stack.isEmpty()) {
			int target = getSlotWithRemainingSpace(stack);
			if (target >= 0) {
				ItemStack dest = getItem(target);
				int move = Math.min(stack.getCount(), dest.getMaxStackSize() - dest.getCount());
				dest.grow(move);
				stack.shrink(move);
				continue;
			}
			int free = getFreeSlot();
			if (free < 0) break;
			int move = Math.min(stack.getCount(), stack.getMaxStackSize());
			items.set(free, stack.split(move));
		}
		setChanged();
		// The game instead returns true when any part of the stack fits.
		return stack.isEmpty();
	}

	/**
	 * sendPacket is ignored here; the game sends the changed slots to a server player when it is
	 * set.
	 */
	public void placeItemBackInInventory(ItemStack stack, boolean sendPacket) { placeItemBackInInventory(stack); }
	public void placeItemBackInInventory(ItemStack stack, net.minecraft.util.Prediction prediction) { placeItemBackInInventory(stack); }

	public void placeItemBackInInventory(ItemStack stack) {
		add(stack);
		if (!stack.isEmpty()) player.drop(stack, false);
	}

	public boolean contains(ItemStack stack) {
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
		}
		return false;
	}

	public boolean contains(TagKey<Item> tag) {
		for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty() && getItem(i).is(tag)) return true;
		return false;
	}

	public int countItem(Item item) {
		int n = 0;
		for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
		return n;
	}

	public void dropAll() {
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (!s.isEmpty()) {
				player.drop(s, true);
				setItem(i, ItemStack.EMPTY);
			}
		}
	}

	public void replaceWith(Inventory other) {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i).copy());
		selected = other.selected;
	}

	/** Ticks every held stack: the main inventory, then the worn pieces and the offhand with their slots. */
	public void tick() {
		if (!(player.level() instanceof net.minecraft.server.level.ServerLevel sl)) return;
		for (int i = 0; i < items.size(); i++) {
			ItemStack s = items.get(i);
			if (!s.isEmpty()) s.inventoryTick(sl, player, i == selected ? EquipmentSlot.MAINHAND : null);
		}
		for (EquipmentSlot slot : EXTRA) {
			ItemStack s = player.getItemBySlot(slot);
			if (!s.isEmpty()) s.inventoryTick(sl, player, slot);
		}
	}

	public ItemEntity dropSelected(boolean all) {
		ItemStack s = getSelectedItem();
		if (s.isEmpty()) return null;
		return player.drop(removeItem(selected, all ? s.getCount() : 1), false);
	}
}
