/*
 * Registers the blood glass block with its block item and four plain items under the macabre
 * namespace, and adds two of them to the mod's creative tabs. Each created object is kept in a
 * static field so other code can reach it once registration has run.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Crafting materials: the blood glass block, the blood glass bottle, the
 * macabre bowl, the grafted stick and the blood bottle.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreCrafting {

    /**
     * These fields are null until the registry events below have run.
     */
    public static Block BLOOD_GLASS;
    public static Item BLOOD_GLASS_BOTTLE, MACABRE_BOWL, GRAFTED_STICK,
            BLOOD_BOTTLE;

    private MacabreCrafting() {
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.BLOCK, helper -> {
            // a plain block that neither blocks view nor suffocates
            BLOOD_GLASS = new Block(MacabreCompat.block("blood_glass")
                    .strength(0.3F).sound(SoundType.GLASS).noOcclusion()
                    .isViewBlocking((s, l, p, nearPlane) -> false)
                    .isSuffocating((s, l, p) -> false));
            helper.register(id("blood_glass"), BLOOD_GLASS);
        });
        // The block item reads BLOOD_GLASS, so this relies on the block registry's event running
        // first, as NeoForge fires blocks before items.
        event.register(Registries.ITEM, helper -> {
            helper.register(id("blood_glass"), new BlockItem(BLOOD_GLASS,
                    MacabreCompat.blockItem("blood_glass")));
            BLOOD_GLASS_BOTTLE = new Item(MacabreCompat.item("blood_glass_bottle"));
            helper.register(id("blood_glass_bottle"), BLOOD_GLASS_BOTTLE);
            MACABRE_BOWL = new Item(MacabreCompat.item("macabre_bowl"));
            helper.register(id("macabre_bowl"), MACABRE_BOWL);
            GRAFTED_STICK = new Item(MacabreCompat.item("grafted_stick"));
            helper.register(id("grafted_stick"), GRAFTED_STICK);
            // The blood bottle is a single, unstackable item with 8 points of durability.
            BLOOD_BOTTLE = new Item(MacabreCompat.item("blood_bottle").stacksTo(1)
                    .durability(8));
            helper.register(id("blood_bottle"), BLOOD_BOTTLE);
        });
    }

    /** Puts blood glass and the grafted stick into the mod's tabs. */
    @SubscribeEvent
    public static void onTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the mod's own tabs are handled: blood glass goes to the blocks tab and the grafted
        // stick to the resources tab.
        String tab = event.getTabKey().identifier().getPath();
        if (!event.getTabKey().identifier().getNamespace().equals("macabre"))
            return;
        if (tab.equals("macabre_blocks")) accept(event, "blood_glass");
        else if (tab.equals("macabre_resources")) {
            accept(event, "grafted_stick");
        }
    }

    private static void accept(BuildCreativeModeTabContentsEvent event, String name) {
        // The item registry returns air for an unknown id, so the air check skips names that have
        // no registered item.
        Item i = BuiltInRegistries.ITEM.getValue(
                id(name));
        if (i != null && i != Items.AIR)
            event.accept(i);
    }
}
