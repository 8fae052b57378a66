/*
 * Creates one extra creative tab from a fixed list of item ids and keeps those items out of the
 * mod's other tabs. The tab's contents and icon resolve the ids through the item registry when
 * they are needed, skipping ids that give null or air. onBuild removes the same items from every
 * other "macabre" tab, so ITEMS is the single list both sides share.
 */
package com.gallatix.macabrefix;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The Macabre Utility creative tab: tools, remedies, buckets and similar items, which are removed from the
 * mod's other tabs.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreUtilityTab {
    /**
     * List order is display order in the tab. An id with no registered item is skipped rather than
     * causing a failure.
     */
    private static final String[] ITEMS = {
            "teething_shears", "salivating_shears", "gorenomicon", "antiseptic", "parasite_embryo",
            "flesh_effigy", "crude_duplicate", "vermifuge", "coagulant", "sedative", "splint_paste",
            "suture", "relaxant", "neutralizer", "blood_glass_bottle", "macabre_bowl", "organ_slop",
            "diagnosis_page", "autopsy_table", "ferrum_bucket",
            "blood_bucket", "bile_bucket", "purge_fluid_bucket", "cerebrospinal_fluid_bucket",
            "grafted_chain", "scorching_torch", "grappling_hook",
            "small_sack", "medium_sack", "big_sack",
            "skinray_embryo", "flesh_mass_embryo", "construct_embryo",
    };

    private MacabreUtilityTab() {}

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.CREATIVE_MODE_TAB, helper -> {
            CreativeModeTab tab = CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.macabre.macabre_utility"))
                    .icon(MacabreUtilityTab::icon)
                    .displayItems((params, output) -> {
                        // skip items that are not registered
                        for (String path : ITEMS) {
                            Item item = BuiltInRegistries.ITEM.getValue(id(path));
                            // Both null and air count as "not registered", so a missing id adds
                            // nothing to the tab.
                            if (item != null && item != Items.AIR) {
                                output.accept(item);
                            }
                        }
                    })
                    .build();
            helper.register(id("macabre_utility"), tab);
        });
    }

    /** Removes the utility items from the mod's other tabs. */
    @SubscribeEvent
    public static void onBuild(BuildCreativeModeTabContentsEvent event) {
        Identifier tab = event.getTabKey().identifier();
        // Tabs from other namespaces are left alone. The utility tab itself is skipped, otherwise
        // its own items would be stripped from it.
        if (!tab.getNamespace().equals("macabre") || tab.getPath().equals("macabre_utility")) return;
        Set<Item> moved = new HashSet<>();
        for (String path : ITEMS) moved.add(BuiltInRegistries.ITEM.getValue(id(path)));
        // Iterating a snapshot lets event.remove change the parent entries without disturbing this
        // loop.
        for (ItemStack stack : List.copyOf(event.getParentEntries())) {
            if (moved.contains(stack.getItem())) {
                // Removal covers both the parent tab and the search tabs.
                event.remove(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        }
    }

    private static ItemStack icon() {
        Item inHand = BuiltInRegistries.ITEM.getValue(id("salivating_shears"));
        // If salivating_shears is not registered, the icon falls back to vanilla shears.
        return new ItemStack(inHand != null && inHand != Items.AIR ? inHand : Items.SHEARS);
    }
}
