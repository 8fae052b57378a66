package com.gallatix.macabrefix;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;

/**
 * Pins the Grafted Catalyst's enchanting costs to 30 / 45 / 60 levels, replacing the table's variable
 * bookshelf-based cost. Only affects Grafted Catalysts.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreCatalystEnchant {

    private static final int[] ROW_LEVELS = {30, 45, 60};

    private MacabreCatalystEnchant() {
    }

    @SubscribeEvent
    public static void onLevelSet(final EnchantmentLevelSetEvent event) {
        // Any other block, including ordinary enchanting tables, keeps its normal cost.
        if (event.getLevel().getBlockState(event.getPos()).getBlock() != MacabreCatalyst.GRAFTED_CATALYST) {
            return;
        }
        final int row = event.getEnchantRow();
        // Rows 0, 1 and 2 map to 30, 45 and 60. Any other row index is left as the event set it.
        if (row >= 0 && row < ROW_LEVELS.length) {
            event.setEnchantLevel(ROW_LEVELS[row]);
        }
    }
}
