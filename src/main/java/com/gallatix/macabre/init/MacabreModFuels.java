/*
 * Makes the mod's fat item burnable as furnace fuel by answering NeoForge's fuel burn-time event,
 * which reaches this class through its subscriber annotation.
 */
package com.gallatix.macabre.init;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

@EventBusSubscriber
public class MacabreModFuels {
	@SubscribeEvent
	public static void furnaceFuelBurnTimeEvent(FurnaceFuelBurnTimeEvent event) {
		ItemStack itemstack = event.getItemStack();
		// Only the fat item is changed; any other item keeps its default burn time. 1600 ticks
		// lasts eight smelts at a standard furnace's 200 ticks each.
		if (itemstack.getItem() == MacabreModItems.FAT.get())
			event.setBurnTime(1600);
	}
}
