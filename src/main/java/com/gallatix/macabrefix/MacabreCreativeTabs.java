/*
 * Fills the mod's creative tabs by looking up each item by name in the item registry when a tab is
 * built. Tabs outside the macabre namespace are ignored, and the tab's path decides which fixed
 * list or single names are added. Within a tab, items appear in the order they are accepted here.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.kusozu.MacabreKusozu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Fills the mod's creative tabs with their items.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreCreativeTabs {

    /**
     * Each array holds paths under the macabre namespace and feeds one tab, in order.
     */
    private static final String[] BLOCKS = {
            "mucosa", "rugae_fold", "gastric_brick", "chyme_slurry",
            "intestine", "lividity_block", "lividity_bottom",
            "adipocere", "gyrus_matter", "spongiform", "liver_lobe",
            "detox_pool", "heart_core", "nephron_tubule",
            "kidney_stone_ore", "bone_marrow", "pore_wall"};

    private static final String[] PLANTS = {
            "villus_stalk", "villus_stalk_bottom", "villus_stalk_top",
            "rigor_grass", "ulcer_node", "bloat_mound",
            "marbling_vein", "neuron_node", "synapse_wire",
            "abscess_node", "lymph_node", "lymph_vessel",
            "necrosis_coagulative", "necrosis_liquefactive",
            "necrosis_caseous", "necrosis_gangrene",
            "necrosis_coagulative_sheet", "necrosis_liquefactive_sheet",
            "necrosis_caseous_sheet", "necrosis_gangrene_sheet"};

    private static final String[] DECOR = {
            "altar_messiah", "prayer_altar", "transmutation_altar",
            "kusozu_altar", "grafted_catalyst", "dead_god_egg",
            "diagnosis_plaque", "purge_geyser"};

    private static final String[] RESOURCES = {
            "pus", "kidney_stone", "raw_marrow", "black_chalk", "ash"};

    private MacabreCreativeTabs() {
    }

    @SubscribeEvent
    public static void onBuildTabs(BuildCreativeModeTabContentsEvent event) {
        if (!event.getTabKey().identifier().getNamespace().equals("macabre"))
            return;
        // A tab path with no matching case reaches default and gets nothing from this handler.
        switch (event.getTabKey().identifier().getPath()) {
            case "macabre_blocks" -> {
                for (String b : BLOCKS) accept(event, b);
            }
            case "macabre_plants" -> {
                for (String b : PLANTS) accept(event, b);
            }
            case "macabre_decorations" -> {
                for (String b : DECOR) accept(event, b);
            }
            case "macabre_resources" -> {
                for (String b : RESOURCES) accept(event, b);
            }
            // The food tab gets the blood bottle registered in MacabreCrafting and the decomposed
            // flesh.
            case "macabre_food" -> {
                accept(event, "blood_bottle");
                accept(event, "decomposed_flesh");
            }
            case "dungeonloot" -> {
                accept(event, "dash_charm");
                accept(event, "perturbation");
                accept(event, "tabula_rasa");
                // One kusozu item per stage, named from the stage's id, in the order the stages
                // are declared.
                for (var s : MacabreKusozu.Stage.values())
                    accept(event, "kusozu_" + s.id);
            }
            case "macabre_mobs" -> {
                accept(event, "shrieking_maw_spawn_egg");
                accept(event, "goresayer_spawn_egg");
                accept(event, "bloody_eagle_spawn_egg");
                accept(event, "bellows_grazer_spawn_egg");
                accept(event, "mosquito_spawn_egg");
                accept(event, "skeletal_raven_spawn_egg");
                // the tantrum's egg goes to the miniboss tab instead
                for (var turbo : MacabreTurboMobs.MOBS.keySet()
                        .toArray(String[]::new))
                    if (!turbo.equals("tantrum"))
                        accept(event, turbo + "_spawn_egg");
                // The shadow's egg is added after all the turbo eggs.
                accept(event, "shadow_spawn_egg");
            }
            // The boss and miniboss tabs each get a single egg.
            case "macabre_bosses" ->
                accept(event, "dead_god_spawn_egg");
            case "macabre_miniboss" ->
                accept(event, "tantrum_spawn_egg");
            default -> {
            }
        }
    }

    private static void accept(BuildCreativeModeTabContentsEvent event, String name) {
        // The lookup fixes the macabre namespace, so every list above holds only paths.
        Item item = BuiltInRegistries.ITEM.getValue(
                Identifier.fromNamespaceAndPath("macabre", name));
        if (item != null) event.accept(item);
    }
}
