// Stand-in for the game's InventoryMenu (the player's own menu: 2x2 crafting by the crafting recipes in data, armour, inventory, hotbar, offhand).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

public class InventoryMenu extends AbstractContainerMenu {
	public static final int CONTAINER_ID = 0;
	public static final int RESULT_SLOT = 0;
	public static final int CRAFT_SLOT_START = 1;
	public static final int CRAFT_SLOT_END = 5;
	public static final int ARMOR_SLOT_START = 5;
	public static final int ARMOR_SLOT_END = 9;
	public static final int INV_SLOT_START = 9;
	public static final int INV_SLOT_END = 36;
	public static final int USE_ROW_SLOT_START = 36;
	public static final int USE_ROW_SLOT_END = 45;
	public static final int SHIELD_SLOT = 45;

	public final boolean active;
	private final Player owner;
	private final SimpleContainer craftSlots = new SimpleContainer(4);
	private final SimpleContainer resultSlots = new SimpleContainer(1);
	/** The recipe whose result the result slot shows. */
	private CraftingRecipe recipeUsed;

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, CONTAINER_ID);
		this.active = active;
		this.owner = owner;
		craftSlots.addListener(c -> slotsChanged());
		addSlot(new Slot(resultSlots, 0, 154, 28) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}

			/** The whole result is taken at once. */
			@Override
			public ItemStack remove(int amount) {
				return super.remove(getItem().getCount());
			}

			/** Taking the result uses up one of each input; what an input leaves behind stays in its slot, or goes to the player. */
			@Override
			public void onTake(Player player, ItemStack stack) {
				List<ItemStack> rest = recipeUsed.getRemainingItems(CraftingInput.of(2, 2, craftSlots.getItems()));
				for (int i = 0; i < rest.size(); i++) {
					craftSlots.removeItem(i, 1);
					if (rest.get(i).isEmpty()) continue;
					if (craftSlots.getItem(i).isEmpty()) craftSlots.setItem(i, rest.get(i));
					else if (!player.getInventory().add(rest.get(i))) player.drop(rest.get(i), false);
				}
				super.onTake(player, stack);
			}
		});
		for (int r = 0; r < 2; r++)
			for (int c = 0; c < 2; c++) addSlot(new Slot(craftSlots, c + r * 2, 98 + c * 18, 18 + r * 18));
		// armour, head first: the inventory keeps feet..head at 36..39
		for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, Inventory.INVENTORY_SIZE + 3 - i, 8, 8 + i * 18));
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 142));
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	public Player getOwner() {
		return owner;
	}

	public SimpleContainer getCraftSlots() {
		return craftSlots;
	}

	/** The grid changed: the result is what the first crafting recipe that matches it makes. */
	private void slotsChanged() {
		CraftingInput input = CraftingInput.of(2, 2, craftSlots.getItems());
		recipeUsed = RecipeManager.getRecipeFor(RecipeType.CRAFTING, input, owner.level()).orElse(null);
		resultSlots.setItem(0, recipeUsed == null ? ItemStack.EMPTY : recipeUsed.assemble(input));
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	/** Shift-click: inventory <-> hotbar; result (crafting again while it can)/crafting/armour/offhand into the inventory. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack result = stack.copy();
		boolean moved;
		if (index >= INV_SLOT_START && index < INV_SLOT_END) moved = moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false);
		else if (index >= USE_ROW_SLOT_START && index < USE_ROW_SLOT_END) moved = moveItemStackTo(stack, INV_SLOT_START, INV_SLOT_END, false);
		else moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		if (index == RESULT_SLOT) slot.onTake(player, stack);
		return result;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		for (ItemStack stack : craftSlots.removeAllItems()) {
			if (!player.getInventory().add(stack)) player.drop(stack, false);
		}
	}
}
