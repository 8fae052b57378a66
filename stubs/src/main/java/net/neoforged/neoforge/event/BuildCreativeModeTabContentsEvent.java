// Stand-in for the loader's BuildCreativeModeTabContentsEvent: posted on the mod bus while a creative tab fills; listeners add, insert and remove entries.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
	private final ResourceKey<CreativeModeTab> tabKey;
	private final List<ItemStack> parentEntries;
	private final List<ItemStack> searchEntries;

	/** The tab, its key and the entries its own display-items generator produced; the lists are read back after posting. */
	public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, List<ItemStack> parentEntries, List<ItemStack> searchEntries) {
		// The tab argument is dropped here, so this stub has no getter for it, unlike the loader's
		// event, which keeps the tab for listeners.
		this.tabKey = tabKey;
		// The given lists are copied, so listener changes show only through the getters, while the
		// loader's event changes the collections it was given.
		this.parentEntries = new ArrayList<>(parentEntries);
		this.searchEntries = new ArrayList<>(searchEntries);
	}

	public ResourceKey<CreativeModeTab> getTabKey() {
		return tabKey;
	}

	public List<ItemStack> getParentEntries() {
		return Collections.unmodifiableList(parentEntries);
	}

	public List<ItemStack> getSearchEntries() {
		return Collections.unmodifiableList(searchEntries);
	}

	private static boolean same(ItemStack a, ItemStack b) {
		return a == b || ItemStack.isSameItemSameComponents(a, b);
	}

	private static int indexOf(List<ItemStack> list, ItemStack stack) {
		for (int i = 0; i < list.size(); i++) if (same(list.get(i), stack)) return i;
		return -1;
	}

	private static boolean toParent(CreativeModeTab.TabVisibility v) {
		return v != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY;
	}

	private static boolean toSearch(CreativeModeTab.TabVisibility v) {
		return v != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY;
	}

	@Override
	public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		if (stack.isEmpty()) throw new IllegalArgumentException("The stack count must be at least 1");
		if (toParent(visibility) && indexOf(parentEntries, stack) < 0) parentEntries.add(stack);
		if (toSearch(visibility) && indexOf(searchEntries, stack) < 0) searchEntries.add(stack);
	}

	private void insert(List<ItemStack> list, ItemStack existing, ItemStack stack, int offset) {
		if (indexOf(list, stack) >= 0) throw new IllegalArgumentException("Itemstack " + stack + " already exists in the tab's list");
		int at = indexOf(list, existing);
		if (at < 0) throw new IllegalArgumentException("Itemstack " + existing + " does not exist in the tab's list");
		list.add(at + offset, stack);
	}

	public void insertAfter(ItemStack existing, ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		if (toParent(visibility)) insert(parentEntries, existing, stack, 1);
		if (toSearch(visibility)) insert(searchEntries, existing, stack, 1);
	}

	public void insertBefore(ItemStack existing, ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		if (toParent(visibility)) insert(parentEntries, existing, stack, 0);
		if (toSearch(visibility)) insert(searchEntries, existing, stack, 0);
	}

	public void remove(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		if (toParent(visibility)) parentEntries.removeIf(s -> same(s, stack));
		if (toSearch(visibility)) searchEntries.removeIf(s -> same(s, stack));
	}
}
