/*
 * Backs a one-row storage screen above the player's inventory. On the server the upper slots come
 * from MacabreEyeInv.load when the menu opens and are written back by MacabreEyeInv.save when it
 * closes. The client uses an empty container of the same size, which the server syncs.
 * Shift-clicks move stacks between the storage row and the player's slots.
 */
package com.gallatix.macabrefix.eye;

import com.gallatix.macabrefix.MacabreNewContent;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The eye storage: its 9 slots (one row) over the player inventory. On the server the slots hold
 * the player's persisted storage ({@link MacabreEyeInv}) and are written back when the menu closes.
 */
public class MacabreEyeMenu extends AbstractContainerMenu {
	/**
	 * Storage slots in the order they were loaded. Its contents are what removed() saves.
	 */
	private final SimpleContainer container;
	private final Player player;

	/**
	 * Entry point for a menu opened with extra network data. The buffer is not read.
	 */
	public MacabreEyeMenu(int id, Inventory inv, RegistryFriendlyByteBuf extra) {
		this(id, inv);
	}

	public MacabreEyeMenu(int id, Inventory inv) {
		super(MacabreNewContent.EYE_MENU, id);
		this.player = inv.player;
		// The client gets a blank container because the server fills the slots through normal menu
		// syncing. Only the server reads persisted storage.
		this.container = player.level().isClientSide() ? new SimpleContainer(MacabreEyeInv.SIZE) : MacabreEyeInv.load(player);
		// Menu slots 0 to SIZE-1 are storage, laid out 18 pixels apart from x = 8.
		for (int i = 0; i < MacabreEyeInv.SIZE; i++)
			addSlot(new Slot(container, i, 8 + i * 18, 18));
		// Next come the 27 main inventory slots, whose inventory indices run from 9 to 35. For
		// example, row 1, column 2 is inventory index 2 + 9 + 9 = 20.
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++)
				addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 50 + r * 18));
		// The hotbar comes last, with inventory indices 0 to 8 on the bottom row.
		for (int c = 0; c < 9; c++)
			addSlot(new Slot(inv, c, 8 + c * 18, 108));
	}

	@Override
	public void removed(Player p) {
		// Saving only on the server keeps the client's blank copy from overwriting stored items.
		super.removed(p);
		if (!p.level().isClientSide())
			MacabreEyeInv.save(p, container);
	}

	@Override
	public boolean stillValid(Player p) {
		// Only the player who opened it, while alive, keeps it open.
		return p == player && p.isAlive();
	}

	@Override
	public ItemStack quickMoveStack(Player p, int index) {
		ItemStack result = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			ItemStack stack = slot.getItem();
			result = stack.copy();
			// Storage stacks go to the player slots, filled from the end (hotbar first). Player
			// stacks go into the storage row from its start.
			boolean moved = index < MacabreEyeInv.SIZE
					? moveItemStackTo(stack, MacabreEyeInv.SIZE, this.slots.size(), true)
					: moveItemStackTo(stack, 0, MacabreEyeInv.SIZE, false);
			// Returning EMPTY when nothing moved ends the shift-click loop.
			if (!moved)
				return ItemStack.EMPTY;
			// A fully moved stack empties the slot; a partial move just marks it changed.
			if (stack.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		return result;
	}
}
