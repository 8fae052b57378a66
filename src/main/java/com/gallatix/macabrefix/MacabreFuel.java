/*
 * Gives fat, scorching acid and, when it exists, ash a default cooking-fuel component, so they
 * burn in furnaces without any change to their items, and adds a tooltip line to scorching acid.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProviders;
import net.minecraft.world.level.storage.loot.providers.number.floats.ResolvableFloat;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Makes fat, scorching acid and ash usable as furnace fuel through the
 * COOKING_FUEL item component.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFuel {
    private MacabreFuel() {}

    /**
     * At the default 200 ticks per smelted item, fat lasts eight items and scorching acid four.
     */
    private static final int FAT_BURN_TICKS = 1600;
    private static final int SCORCHING_ACID_BURN_TICKS = 800;

    @SubscribeEvent
    public static void onDefaultComponents(final ModifyDefaultComponentsEvent event) {
        fuel(event, MacabreModItems.FAT.get(), FAT_BURN_TICKS);
        fuel(event, MacabreModItems.SCORCHING_ACID.get(), SCORCHING_ACID_BURN_TICKS);
        // Ash is skipped while its field is null; when present it burns for 40 ticks.
        if (MacabrePitRot.ASH != null) fuel(event, MacabrePitRot.ASH, 40);
    }

    /**
     * Sets the COOKING_FUEL component on the item's defaults, with a constant burn time and the
     * default cooking speed multiplier.
     */
    private static void fuel(final ModifyDefaultComponentsEvent event, final ItemLike item, final int ticks) {
        event.modify(item, (components, context, target) -> components.set(DataComponents.COOKING_FUEL, new CookingFuel(
                new ResolvableInt.Constant(ticks),
                ResolvableFloat.fromKey(ContextFloatProviders.COOKING_DEFAULT_SPEED_MULTIPLIER))));
    }

    /** Shows in the tooltip that scorching acid can be used as fuel. */
    @SubscribeEvent
    public static void onTooltip(final ItemTooltipEvent event) {
        // Only scorching acid gets the line; fat and ash burn without any tooltip hint.
        if (event.getItemStack().is(MacabreModItems.SCORCHING_ACID.get())) {
            event.getToolTip().add(Component
                    .literal("Can be used as fuel").withStyle(ChatFormatting.GRAY));
        }
    }
}
