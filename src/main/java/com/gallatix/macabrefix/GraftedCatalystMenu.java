package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Grafted Catalyst's enchanting menu: the enchanting table's menu under the catalyst's own
 * menu type, valid while the catalyst stands, with plasma as the fuel in slot 1.
 */
public class GraftedCatalystMenu extends EnchantmentMenu {
	private final ContainerLevelAccess access;

	/** Client side (the MenuType factory). */
	public GraftedCatalystMenu(int id, Inventory inv) {
		this(id, inv, ContainerLevelAccess.NULL);
	}

	public GraftedCatalystMenu(int id, Inventory inv, ContainerLevelAccess access) {
		super(id, inv, access);
		this.access = access;
		Slot old = slots.get(1);
		Slot fuel = new Slot(old.container, old.getContainerSlot(), old.x, old.y) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return isFuel(stack);
			}
		};
		fuel.index = 1;
		slots.set(1, fuel);
	}

	private static boolean isFuel(ItemStack stack) {
		return stack.is(MacabreModItems.PLASMA.get());
	}

	@Override
	public MenuType<?> getType() {
		return MacabreCatalyst.MENU;
	}

	@Override
	public boolean stillValid(Player player) {
		return stillValid(access, player, MacabreCatalyst.GRAFTED_CATALYST);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Plasma from the inventory goes to the fuel slot; everything else moves as at the table.
		if (index >= 2 && index < slots.size()) {
			Slot slot = slots.get(index);
			ItemStack stack = slot.getItem();
			if (isFuel(stack)) {
				ItemStack result = stack.copy();
				if (!moveItemStackTo(stack, 1, 2, false))
					return ItemStack.EMPTY;
				if (stack.isEmpty())
					slot.set(ItemStack.EMPTY);
				else
					slot.setChanged();
				return result;
			}
		}
		return super.quickMoveStack(player, index);
	}
}
