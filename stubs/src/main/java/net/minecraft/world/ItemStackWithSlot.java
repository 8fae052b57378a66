// Stand-in for the game's ItemStackWithSlot (a stack saved with its slot index, as in an "Items" list).
package net.minecraft.world;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
	/** {Slot: byte, id, count, components}; the slot reads back unsigned (0-255). */
	public static final Codec<ItemStackWithSlot> CODEC = CompoundTag.CODEC.xmap(
			tag -> new ItemStackWithSlot(tag.getByteOr("Slot", (byte) 0) & 255, ItemStack.fromTag(tag)),
			saved -> {
				CompoundTag tag = saved.stack().toTag();
				tag.putByte("Slot", (byte) saved.slot());
				return tag;
			});

	public boolean isValidInContainer(int size) {
		return slot >= 0 && slot < size;
	}
}
