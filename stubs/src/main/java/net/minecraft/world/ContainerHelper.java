// Stand-in for the game's ContainerHelper (saving/loading a slot list as "Items", taking from slot lists).
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
	public static final String TAG_ITEMS = "Items";

	private ContainerHelper() {
	}

	public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
		return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0 ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
	}

	public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
		return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		saveAllItems(output, items, true);
	}

	/** Writes each non-empty slot with its index; with allowEmpty false an all-empty list is not written. */
	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean allowEmpty) {
		ValueOutput.TypedOutputList<ItemStackWithSlot> list = output.list(TAG_ITEMS, ItemStackWithSlot.CODEC);
		for (int i = 0; i < items.size(); i++) {
			ItemStack stack = items.get(i);
			if (!stack.isEmpty()) list.add(new ItemStackWithSlot(i, stack));
		}
		if (list.isEmpty() && !allowEmpty) output.discard(TAG_ITEMS);
	}

	/** Empties every slot, then puts back each saved stack whose slot fits. */
	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
		input.listOrEmpty(TAG_ITEMS, ItemStackWithSlot.CODEC).stream().forEach(saved -> {
			if (saved.isValidInContainer(items.size())) items.set(saved.slot(), saved.stack());
		});
	}
}
