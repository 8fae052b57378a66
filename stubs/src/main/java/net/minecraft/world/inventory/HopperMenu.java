// Stand-in for the game's HopperMenu (the hopper's five slots above the player's inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HopperMenu extends AbstractContainerMenu {
	public static final int CONTAINER_SIZE = 5;
	private final Container hopper;

	public HopperMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new SimpleContainer(CONTAINER_SIZE));
	}

	public HopperMenu(int containerId, Inventory inventory, Container hopper) {
		super(MenuType.HOPPER, containerId);
		this.hopper = hopper;
		// Unlike the game, the hopper is not told it was opened here, nor closed when the menu is
		// removed.
		checkContainerSize(hopper, CONTAINER_SIZE);
		for (int i = 0; i < CONTAINER_SIZE; i++) addSlot(new Slot(hopper, i, 44 + i * 18, 20));
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, r * 18 + 51));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 109));
	}

	@Override
	public boolean stillValid(Player player) {
		return hopper.stillValid(player);
	}

	/** Shift-click: hopper slots go to the inventory, inventory stacks into the hopper. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack result = stack.copy();
		boolean moved = index < CONTAINER_SIZE ? moveItemStackTo(stack, CONTAINER_SIZE, slots.size(), true) : moveItemStackTo(stack, 0, CONTAINER_SIZE, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return result;
	}
}
