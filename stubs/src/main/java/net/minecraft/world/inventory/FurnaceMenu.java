// Stand-in for the game's FurnaceMenu (ingredient, fuel and result slots plus burn/cook progress values).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceMenu extends AbstractContainerMenu {
	public static final int INGREDIENT_SLOT = 0;
	public static final int FUEL_SLOT = 1;
	public static final int RESULT_SLOT = 2;
	public static final int SLOT_COUNT = 3;
	public static final int DATA_COUNT = 4;
	private static final int INV_SLOT_START = 3;
	private static final int USE_ROW_SLOT_END = 39;

	private final Container container;
	/** 0 lit time left, 1 lit duration, 2 cooking progress, 3 cooking total time. */
	private final ContainerData data;

	public FurnaceMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new SimpleContainer(SLOT_COUNT), new SimpleContainerData(DATA_COUNT));
	}

	public FurnaceMenu(int containerId, Inventory inventory, Container furnace, ContainerData data) {
		super(MenuType.FURNACE, containerId);
		checkContainerSize(furnace, SLOT_COUNT);
		this.container = furnace;
		this.data = data;
		addSlot(new Slot(furnace, INGREDIENT_SLOT, 56, 17));
		// Plain slot: takes any item, unlike the game's fuel slot, which takes only fuels and
		// buckets.
		addSlot(new Slot(furnace, FUEL_SLOT, 56, 53));
		// The game's result slot also awards smelting experience when taken; this one only refuses
		// placement.
		addSlot(new Slot(furnace, RESULT_SLOT, 116, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 142));
		addDataSlots(data);
	}

	public Container getContainer() {
		return container;
	}

	/** Cooking progress, 0 to 1. */
	public float getBurnProgress() {
		int progress = data.get(2);
		int total = data.get(3);
		return total != 0 && progress != 0 ? Math.max(0.0F, Math.min(1.0F, (float) progress / total)) : 0.0F;
	}

	/** Fuel left, 0 to 1. */
	public float getLitProgress() {
		int duration = data.get(1);
		if (duration == 0) duration = 200;
		return Math.max(0.0F, Math.min(1.0F, (float) data.get(0) / duration));
	}

	public boolean isLit() {
		return data.get(0) > 0;
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	/** Shift-click: result and furnace slots go to the inventory; inventory stacks go to the ingredient, then the fuel slot. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack result = stack.copy();
		// The game routes only smeltables and fuels here, moving others between inventory and
		// hotbar.
		boolean moved = index < INV_SLOT_START
				? moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, true)
				: moveItemStackTo(stack, INGREDIENT_SLOT, RESULT_SLOT, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		if (index == RESULT_SLOT) slot.onTake(player, stack);
		return result;
	}
}
