// Stand-in for the game's CreativeModeTab (a titled, icon-bearing list of item stacks built by a generator).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private final Row row;
	private final int column;
	private final Type type;
	private final boolean showTitle;
	private final boolean canScroll;
	private final boolean hasSearchBar;
	private final List<Identifier> tabsBefore;
	private final List<Identifier> tabsAfter;
	private ItemStack iconItemStack;
	private List<ItemStack> displayItems = new ArrayList<>();
	private List<ItemStack> displayItemsSearchTab = new ArrayList<>();

	protected CreativeModeTab(Builder builder) {
		this.displayName = builder.displayName;
		this.iconGenerator = builder.iconGenerator;
		this.displayItemsGenerator = builder.displayItemsGenerator;
		this.row = builder.row;
		this.column = builder.column;
		this.type = builder.type;
		this.showTitle = builder.showTitle;
		this.canScroll = builder.canScroll;
		this.hasSearchBar = builder.hasSearchBar;
		this.tabsBefore = List.copyOf(builder.tabsBefore);
		this.tabsAfter = List.copyOf(builder.tabsAfter);
	}

	public static Builder builder() {
		return new Builder(Row.TOP, 0);
	}

	public static Builder builder(Row row, int column) {
		return new Builder(row, column);
	}

	public Component getDisplayName() {
		return displayName;
	}

	public ItemStack getIconItem() {
		if (iconItemStack == null) iconItemStack = iconGenerator.get();
		return iconItemStack;
	}

	public Row row() {
		return row;
	}

	public int column() {
		return column;
	}

	public Type getType() {
		return type;
	}

	public boolean showTitle() {
		return showTitle;
	}

	public boolean canScroll() {
		return canScroll;
	}

	public boolean hasSearchBar() {
		return hasSearchBar;
	}

	public List<Identifier> getTabsBefore() {
		return tabsBefore;
	}

	public List<Identifier> getTabsAfter() {
		return tabsAfter;
	}

	/** Runs the tab's generator, lets the mod bus add/remove entries (BuildCreativeModeTabContentsEvent), and keeps the result. */
	public void buildContents(ItemDisplayParameters parameters) {
		final List<ItemStack> parentEntries = new ArrayList<>();
		final List<ItemStack> searchEntries = new ArrayList<>();
		Output collector = (stack, visibility) -> {
			// The game requires each stack's count to be exactly 1 and throws otherwise; this stub
			// rejects only empty stacks, so a stack of several is kept as given.
			if (stack.isEmpty()) throw new IllegalArgumentException("The stack count must be at least 1");
			if (visibility != TabVisibility.SEARCH_TAB_ONLY && !containsSame(parentEntries, stack)) parentEntries.add(stack);
			if (visibility != TabVisibility.PARENT_TAB_ONLY && !containsSame(searchEntries, stack)) searchEntries.add(stack);
		};
		if (displayItemsGenerator != null) displayItemsGenerator.accept(parameters, collector);
		List<ItemStack> parent = parentEntries;
		List<ItemStack> search = searchEntries;
		Identifier id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(this);
		// the mod bus exists once the loader ran; before that no listener could change the tab
		if (id != null && host.loading.ModLoader.dist() != null) {
			ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
			BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(this, key, parent, search);
			host.loading.ModLoader.fire(event);
			parent = new ArrayList<>(event.getParentEntries());
			search = new ArrayList<>(event.getSearchEntries());
		}
		this.displayItems = parent;
		this.displayItemsSearchTab = search;
	}

	private static boolean containsSame(List<ItemStack> list, ItemStack stack) {
		for (ItemStack s : list) if (ItemStack.isSameItemSameComponents(s, stack)) return true;
		return false;
	}

	public Collection<ItemStack> getDisplayItems() {
		return Collections.unmodifiableList(displayItems);
	}

	public Collection<ItemStack> getSearchTabDisplayItems() {
		return Collections.unmodifiableList(displayItemsSearchTab);
	}

	public boolean hasAnyItems() {
		return !displayItems.isEmpty();
	}

	public boolean contains(ItemStack stack) {
		return containsSame(displayItemsSearchTab, stack);
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(this);
		return "CreativeModeTab[" + (id != null ? id : "unregistered") + "]";
	}

	public enum Row {
		TOP,
		BOTTOM
	}

	public enum Type {
		CATEGORY,
		INVENTORY,
		HOTBAR,
		SEARCH
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS,
		PARENT_TAB_ONLY,
		SEARCH_TAB_ONLY
	}

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	/** Where a generator puts its entries. */
	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);

		default void accept(ItemStack stack) {
			accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void accept(ItemLike item, TabVisibility visibility) {
			accept(new ItemStack(item), visibility);
		}

		default void accept(ItemLike item) {
			accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void acceptAll(Collection<ItemStack> stacks, TabVisibility visibility) {
			stacks.forEach(stack -> accept(stack, visibility));
		}

		default void acceptAll(Collection<ItemStack> stacks) {
			acceptAll(stacks, TabVisibility.PARENT_AND_SEARCH_TABS);
		}
	}

	public static class Builder {
		private final Row row;
		private final int column;
		private Component displayName = Component.empty();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
		};
		private Type type = Type.CATEGORY;
		private boolean showTitle = true;
		private boolean canScroll = true;
		private boolean hasSearchBar;
		private final List<Identifier> tabsBefore = new ArrayList<>();
		private final List<Identifier> tabsAfter = new ArrayList<>();

		public Builder(Row row, int column) {
			this.row = row;
			this.column = column;
		}

		public Builder title(Component title) {
			this.displayName = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.iconGenerator = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.displayItemsGenerator = generator;
			return this;
		}

		public Builder hideTitle() {
			this.showTitle = false;
			return this;
		}

		public Builder noScrollBar() {
			this.canScroll = false;
			return this;
		}

		public Builder withSearchBar() {
			this.hasSearchBar = true;
			return this;
		}

		public Builder withTabsBefore(Identifier... ids) {
			tabsBefore.addAll(List.of(ids));
			return this;
		}

		@SafeVarargs
		public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... keys) {
			for (ResourceKey<CreativeModeTab> key : keys) tabsBefore.add(key.identifier());
			return this;
		}

		public Builder withTabsAfter(Identifier... ids) {
			tabsAfter.addAll(List.of(ids));
			return this;
		}

		protected Builder type(Type type) {
			this.type = type;
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(this);
		}
	}
}
