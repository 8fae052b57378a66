// Stand-in for the game's AbstractContainerMenu (an open menu: its slots, the carried stack, slot clicks and shift-moves).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;

	public final NonNullList<Slot> slots = NonNullList.create();
	private final List<ContainerData> dataSlots = new ArrayList<>();
	private final MenuType<?> menuType;
	public final int containerId;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	/** Public here: the mod adds slots to another menu (MacabreParasitePet). */
	public Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	protected void addDataSlots(ContainerData data) {
		dataSlots.add(data);
	}

	public List<ContainerData> getDataSlots() {
		return dataSlots;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public List<ItemStack> getItems() {
		List<ItemStack> items = new ArrayList<>();
		for (Slot slot : slots) items.add(slot.getItem());
		return items;
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		this.carried = stack;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public void broadcastChanges() {
	}

	/** The menu closes: a stack still held on the cursor goes back to the player (or drops). */
	public void removed(Player player) {
		if (!carried.isEmpty()) {
			ItemStack back = carried;
			carried = ItemStack.EMPTY;
			if (!player.getInventory().add(back)) player.drop(back, false);
		}
	}

	/** A menu button (not a slot) was pressed; true if the menu handled it. */
	public boolean clickMenuButton(Player player, int id) {
		return false;
	}

	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		return true;
	}

	/** A click on a slot: PICKUP (button 0 = whole stack, 1 = half / one) or QUICK_MOVE (shift-click). */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		if (clickType == ClickType.QUICK_MOVE) {
			if (slotId < 0) return;
			Slot slot = slots.get(slotId);
			if (!slot.mayPickup(player)) return;
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
			return;
		}
		if (clickType != ClickType.PICKUP) return;
		if (slotId == SLOT_CLICKED_OUTSIDE) {
			if (!carried.isEmpty()) {
				player.drop(button == 0 ? carried : carried.split(1), true);
				if (button == 0) carried = ItemStack.EMPTY;
			}
			return;
		}
		if (slotId < 0) return;
		Slot slot = slots.get(slotId);
		ItemStack here = slot.getItem();
		if (here.isEmpty()) {
			if (!carried.isEmpty() && slot.mayPlace(carried)) {
				carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
			}
		} else if (slot.mayPickup(player)) {
			if (carried.isEmpty()) {
				int take = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
				carried = slot.remove(take);
				slot.onTake(player, carried);
			} else if (ItemStack.isSameItemSameComponents(here, carried)) {
				carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
			} else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
				ItemStack old = here;
				slot.set(carried);
				carried = old;
			}
		}
		if (carried.isEmpty()) carried = ItemStack.EMPTY;
		slot.setChanged();
	}

	/** Moves the stack into slots [start, end): first onto matching stacks, then into empty slots. True if anything moved. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.isStackable()) {
			int i = reverse ? end - 1 : start;
			while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
				Slot slot = slots.get(i);
				ItemStack here = slot.getItem();
				if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
					int max = slot.getMaxStackSize(here);
					int total = here.getCount() + stack.getCount();
					if (total <= max) {
						stack.setCount(0);
						here.setCount(total);
						slot.setChanged();
						moved = true;
					} else if (here.getCount() < max) {
						stack.shrink(max - here.getCount());
						here.setCount(max);
						slot.setChanged();
						moved = true;
					}
				}
				i += reverse ? -1 : 1;
			}
		}
		if (!stack.isEmpty()) {
			int i = reverse ? end - 1 : start;
			while (reverse ? i >= start : i < end) {
				Slot slot = slots.get(i);
				if (!slot.hasItem() && slot.mayPlace(stack)) {
					int max = slot.getMaxStackSize(stack);
					slot.set(stack.split(Math.min(stack.getCount(), max)));
					moved = true;
					break;
				}
				i += reverse ? -1 : 1;
			}
		}
		return moved;
	}

	public static boolean stillValid(Container container, Player player) {
		return container.stillValid(player);
	}

	/** True while the block the menu belongs to is still there and the player is within 8 blocks of it. */
	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
				&& player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
	}

	protected static void checkContainerSize(Container container, int minSize) {
		if (container.getContainerSize() < minSize)
			throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
	}

	/** Gives every stack of the container back to the player (dropping what does not fit). */
	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.removeItemNoUpdate(i);
			if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
		}
	}
}
