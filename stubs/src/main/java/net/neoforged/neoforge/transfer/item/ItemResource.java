// Stand-in for the loader's ItemResource: an item with its components, without a count.
package net.neoforged.neoforge.transfer.item;

import java.util.Objects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.transfer.Resource;

public final class ItemResource implements Resource {
	public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);
	private final ItemStack stack;

	private ItemResource(ItemStack stack) {
		this.stack = stack;
	}

	public static ItemResource of(ItemStack stack) {
		return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
	}

	public static ItemResource of(ItemLike item) {
		return of(new ItemStack(item));
	}

	@Override
	public boolean isEmpty() {
		return this == EMPTY || stack.isEmpty();
	}

	public Item getItem() {
		return stack.getItem();
	}

	public boolean is(Item item) {
		return !isEmpty() && stack.is(item);
	}

	/** True if the stack holds this item with the same components. */
	public boolean matches(ItemStack other) {
		return isEmpty() ? other.isEmpty() : ItemStack.isSameItemSameComponents(stack, other);
	}

	public int getMaxStackSize() {
		return isEmpty() ? 0 : stack.getMaxStackSize();
	}

	public ItemStack toStack(int count) {
		return isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.copyWithCount(count);
	}

	public ItemStack toStack() {
		return toStack(1);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemResource r && (isEmpty() ? r.isEmpty() : !r.isEmpty() && ItemStack.isSameItemSameComponents(stack, r.stack));
	}

	@Override
	public int hashCode() {
		// Only the item is hashed here, not its components as in the loader; resources that are
		// equal still get equal hashes.
		return isEmpty() ? 0 : Objects.hash(stack.getItem());
	}

	@Override
	public String toString() {
		return isEmpty() ? "ItemResource[empty]" : "ItemResource[" + stack.getItem() + "]";
	}
}
