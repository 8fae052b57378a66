// Stand-in for the game's CreativeModeTabs (the vanilla tab keys, and rebuilding every tab's contents).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
	public static final ResourceKey<CreativeModeTab> COLORED_BLOCKS = key("colored_blocks");
	public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
	public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = key("redstone_blocks");
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
	public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
	public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
	public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
	public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");
	public static final ResourceKey<CreativeModeTab> OP_BLOCKS = key("op_blocks");
	public static final ResourceKey<CreativeModeTab> SEARCH = key("search");

	private static CreativeModeTab.ItemDisplayParameters cachedParameters;

	static {
		// The game gives each vanilla tab a position, an icon and an item list, and uses title
		// keys such as itemGroup.buildingBlocks; here each tab gets only a title keyed by its
		// path, so its items come only from BuildCreativeModeTabContentsEvent listeners. The
		// game's hotbar and inventory tabs are not registered here.
		for (ResourceKey<CreativeModeTab> key : List.of(BUILDING_BLOCKS, COLORED_BLOCKS, NATURAL_BLOCKS, FUNCTIONAL_BLOCKS,
				REDSTONE_BLOCKS, TOOLS_AND_UTILITIES, COMBAT, FOOD_AND_DRINKS, INGREDIENTS, SPAWN_EGGS, OP_BLOCKS)) {
			CreativeModeTab tab = CreativeModeTab.builder()
					.title(Component.translatable("itemGroup." + key.identifier().getPath()))
					.build();
			Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key.identifier(), tab);
		}
		CreativeModeTab search = CreativeModeTab.builder()
				.title(Component.translatable("itemGroup.search"))
				.withSearchBar()
				.displayItems((parameters, output) -> {
					for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
						if (tab.getType() != CreativeModeTab.Type.SEARCH) output.acceptAll(tab.getSearchTabDisplayItems(), CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
					}
				})
				.type(CreativeModeTab.Type.SEARCH)
				.build();
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, SEARCH.identifier(), search);
	}

	private CreativeModeTabs() {
	}

	private static ResourceKey<CreativeModeTab> key(String path) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(path));
	}

	/** Touching this class registers the vanilla tabs. */
	public static void bootstrap() {
	}

	public static List<CreativeModeTab> allTabs() {
		List<CreativeModeTab> tabs = new ArrayList<>();
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tabs.add(tab);
		return tabs;
	}

	public static CreativeModeTab searchTab() {
		return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(SEARCH.identifier());
	}

	/** Rebuilds every tab (the search tab last) when the parameters changed or nothing was built yet. */
	public static boolean tryRebuildTabContents(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
		CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions, holders);
		if (parameters.equals(cachedParameters)) return false;
		cachedParameters = parameters;
		CreativeModeTab search = null;
		for (CreativeModeTab tab : allTabs()) {
			if (tab.getType() == CreativeModeTab.Type.SEARCH) search = tab;
			else tab.buildContents(parameters);
		}
		if (search != null) search.buildContents(parameters);
		return true;
	}
}
