/*
 * Keeps a fixed list of item stacks that is saved and loaded with the block and exposed as a sided
 * container. Reads and writes go straight to the list. removeItem marks the block changed only
 * when it takes something, and setItem always marks it; removeItemNoUpdate and clearContent never
 * do.
 */
package com.gallatix.macabre.block.entity;

import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** The nine-slot item store that the generated display and trophy blocks keep, open to hoppers on every side. */
public abstract class ItemSlotsBlockEntity extends BlockEntity implements WorldlyContainer {
	private NonNullList<ItemStack> stacks = NonNullList.<ItemStack>withSize(9, ItemStack.EMPTY);

	protected ItemSlotsBlockEntity(BlockEntityType<?> type, BlockPos position, BlockState state) {
		super(type, position, state);
	}

	@Override
	public void loadAdditional(ValueInput valueInput) {
		super.loadAdditional(valueInput);
		// Rebuilds the list at the current size before loading, so slots missing from the saved
		// data come back empty instead of keeping old stacks.
		this.stacks = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
		ContainerHelper.loadAllItems(valueInput, this.stacks);
	}

	@Override
	public void saveAdditional(ValueOutput valueOutput) {
		super.saveAdditional(valueOutput);
		ContainerHelper.saveAllItems(valueOutput, this.stacks);
	}

	@Override
	public int getContainerSize() {
		// Always 9, because the list is only ever rebuilt at its own size.
		return stacks.size();
	}

	@Override
	public boolean isEmpty() {
		// Returns false at the first non-empty stack; only an all-empty list returns true.
		for (ItemStack itemstack : this.stacks)
			if (!itemstack.isEmpty())
				return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return this.stacks.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		// Splits up to amount off the slot, for example asking for 5 from a stack of 3 takes all
		// 3, and marks the block changed only if something was taken.
		ItemStack itemstack = ContainerHelper.removeItem(this.stacks, slot, amount);
		if (!itemstack.isEmpty())
			this.setChanged();
		return itemstack;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		// Takes the whole stack and leaves the slot empty without calling setChanged.
		return ContainerHelper.takeItem(this.stacks, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// Stores the given stack object itself and then trims it in place to the max stack size,
		// so the caller's stack is cut too.
		this.stacks.set(slot, stack);
		stack.limitSize(this.getMaxStackSize(stack));
		this.setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return Container.stillValidBlockEntity(this, player);
	}

	@Override
	public void clearContent() {
		// Resets every slot to empty but keeps the size at 9; setChanged is not called.
		this.stacks.clear();
	}

	@Override
	public boolean canPlaceItem(int index, ItemStack stack) {
		// Any item fits any slot, and canPlaceItemThroughFace defers here, so a change here also
		// governs hoppers.
		return true;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// Every face exposes all slots, 0 through 8.
		return IntStream.range(0, this.getContainerSize()).toArray();
	}

	@Override
	public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
		return this.canPlaceItem(index, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
		// Any slot can be emptied from any face.
		return true;
	}
}
