// Stand-in for the game's Container (numbered item slots).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container extends Iterable<ItemStack> {
	int DEFAULT_MAX_STACK_SIZE = 99;

	int getContainerSize();

	ItemStack getItem(int slot);

	void setItem(int slot, ItemStack stack);

	/**
	 * The game's interface leaves this method abstract, along with removeItem, removeItemNoUpdate,
	 * setChanged, stillValid and clearContent; this stub gives them defaults.
	 */
	default boolean isEmpty() {
		for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
		return true;
	}

	/** Takes up to amount items out of the slot. */
	default ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack taken = stack.split(amount);
		if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
		setChanged();
		return taken;
	}

	/** Empties the slot and returns what was in it. */
	default ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return stack;
	}

	default int getMaxStackSize() {
		return DEFAULT_MAX_STACK_SIZE;
	}

	default int getMaxStackSize(ItemStack stack) {
		return Math.min(getMaxStackSize(), stack.getMaxStackSize());
	}

	default void setChanged() {
	}

	default boolean stillValid(Player player) {
		return true;
	}

	/** The block entity is still in its level at its position and the player within 8 blocks of it. */
	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
		return stillValidBlockEntity(blockEntity, player, 4.0F);
	}

	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, float extraDistance) {
		Level level = blockEntity.getLevel();
		BlockPos pos = blockEntity.getBlockPos();
		if (level == null || blockEntity.isRemoved() || level.getBlockEntity(pos) != blockEntity) return false;
		// This stub uses a fixed reach of 4 plus the buffer, measured to the block's centre, while
		// the game measures from the eyes to the block's box using the player's interaction range.
		double reach = 4.0 + extraDistance;
		return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= reach * reach;
	}

	default void startOpen(Player player) {
	}

	default void stopOpen(Player player) {
	}

	default boolean canPlaceItem(int slot, ItemStack stack) {
		return true;
	}

	default boolean canTakeItem(Container target, int slot, ItemStack stack) {
		return true;
	}

	default void clearContent() {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
	}

	default int countItem(Item item) {
		int total = 0;
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack stack = getItem(i);
			if (stack.is(item)) total += stack.getCount();
		}
		return total;
	}

	@Override
	default Iterator<ItemStack> iterator() {
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = 0; i < getContainerSize(); i++) stacks.add(getItem(i));
		return stacks.iterator();
	}
}
