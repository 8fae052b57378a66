// Stand-in for the game's EnchantmentMenu (the enchanting table: item and lapis slots, three level costs, a seed).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class EnchantmentMenu extends AbstractContainerMenu {
	private final SimpleContainer enchantSlots = new SimpleContainer(2);
	/** The level cost of each of the three offers (0 = no offer). */
	public final int[] costs = new int[3];
	/**
	 * Never filled here; the game rolls a hint for each offer.
	 */
	public final int[] enchantClue = {-1, -1, -1};
	public final int[] levelClue = {-1, -1, -1};
	private final int enchantmentSeed;
	private final ContainerLevelAccess access;

	public EnchantmentMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, ContainerLevelAccess.NULL);
	}

	public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
		super(MenuType.ENCHANTMENT, containerId);
		this.access = access;
		this.enchantmentSeed = inventory.player.getRandom().nextInt();
		addSlot(new Slot(enchantSlots, 0, 15, 47));
		addSlot(new Slot(enchantSlots, 1, 35, 47));
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 142));
		enchantSlots.addListener(this::slotsChanged);
	}

	/** The game's cost roll (no bookshelves counted): each row's level, then EnchantmentLevelSetEvent may change it. */
	public void slotsChanged(net.minecraft.world.Container container) {
		ItemStack stack = container.getItem(0);
		net.minecraft.world.item.enchantment.Enchantable value = stack.get(net.minecraft.core.component.DataComponents.ENCHANTABLE);
		java.util.Arrays.fill(costs, 0);
		if (stack.isEmpty() || value == null || value.value() <= 0) return;
		access.execute((level, pos) -> {
			java.util.Random random = new java.util.Random(enchantmentSeed);
			// Stays 0: unlike the game, no bookshelves are counted, and java.util.Random is used
			// rather than the game's random source.
			int power = 0;
			for (int row = 0; row < 3; row++) {
				int i = random.nextInt(8) + 1 + (power >> 1) + random.nextInt(power + 1);
				costs[row] = row == 0 ? Math.max(i / 3, 1) : row == 1 ? i * 2 / 3 + 1 : Math.max(i, power * 2);
				if (costs[row] < row + 1) costs[row] = 0;
				var event = new net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent(level, pos, row, power, stack, costs[row]);
				net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
				costs[row] = event.getEnchantLevel();
			}
		});
	}

	public int getEnchantmentSeed() {
		return enchantmentSeed;
	}

	public int getGoldCount() {
		return enchantSlots.getItem(1).getCount();
	}

	@Override
	public boolean stillValid(Player player) {
		// Always true here; the game checks the table block and the player's distance.
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack result = stack.copy();
		boolean moved = index < 2 ? moveItemStackTo(stack, 2, slots.size(), true) : moveItemStackTo(stack, 0, 1, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return result;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		for (ItemStack stack : enchantSlots.removeAllItems()) {
			if (!player.getInventory().add(stack)) player.drop(stack, false);
		}
	}
}
