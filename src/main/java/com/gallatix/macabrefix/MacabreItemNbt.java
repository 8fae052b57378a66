package com.gallatix.macabrefix;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Item stack NBT helpers built on {@link ItemStack#CODEC}, kept in one place
 * so call sites stay simple.
 */
public final class MacabreItemNbt {
	private MacabreItemNbt() {}

	/** Encodes a stack; an empty stack becomes an empty tag. */
	public static CompoundTag save(HolderLookup.Provider provider, ItemStack stack) {
		if (stack.isEmpty()) return new CompoundTag();
		// An encoding failure throws rather than returning an empty tag.
		return (CompoundTag) ItemStack.CODEC.encodeStart(provider.createSerializationContext(NbtOps.INSTANCE), stack)
				.getOrThrow();
	}

	/** Same as {@link #save}. */
	public static CompoundTag saveOptional(HolderLookup.Provider provider, ItemStack stack) {
		// An empty stack still gives an empty tag here.
		return save(provider, stack);
	}

	/** Decodes a stack; empty or unreadable tags give {@link ItemStack#EMPTY}. */
	public static ItemStack load(HolderLookup.Provider provider, CompoundTag tag) {
		if (tag.isEmpty()) return ItemStack.EMPTY;
		// Parse errors are swallowed and give EMPTY, so a bad entry loads as an empty slot.
		return ItemStack.CODEC.parse(provider.createSerializationContext(NbtOps.INSTANCE), tag)
				.result().orElse(ItemStack.EMPTY);
	}

	/**
	 * Writes each non-empty slot into an {@code "Items"} list, tagged with its
	 * {@code "Slot"} index; read back with {@link #loadAll}.
	 */
	public static void saveAll(HolderLookup.Provider provider, CompoundTag tag, NonNullList<ItemStack> items) {
		ListTag list = new ListTag();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) continue;
			CompoundTag itemTag = save(provider, items.get(i));
			// Stored as a signed byte. Slot 200 becomes -56, and loadAll's & 255 restores 200.
			// Indexes above 255 would collide.
			itemTag.putByte("Slot", (byte) i);
			list.add(itemTag);
		}
		tag.put("Items", list);
	}

	/** Reads the {@code "Items"} list written by {@link #saveAll} into the given slots. */
	public static void loadAll(HolderLookup.Provider provider, CompoundTag tag, NonNullList<ItemStack> items) {
		for (Tag t : tag.getListOrEmpty("Items")) {
			if (!(t instanceof CompoundTag itemTag)) continue;
			// A missing Slot reads as 0. Out-of-range slots are dropped, and slots absent from the
			// list keep their current contents.
			int slot = itemTag.getByteOr("Slot", (byte) 0) & 255;
			if (slot < items.size()) items.set(slot, load(provider, itemTag));
		}
	}
}
