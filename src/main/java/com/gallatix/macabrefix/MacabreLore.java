/*
 * Adds three italic lines to the tooltip of the macabre items with path diagnosis_page or
 * diagnosis_plaque: a two-line quote in gray and an attribution in dark gray.
 */
package com.gallatix.macabrefix;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Lore lines on the tooltips of items whose stories are told by their
 * existence rather than by their kit.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreLore {
	private MacabreLore() {}

	@SubscribeEvent
	public static void onTooltip(ItemTooltipEvent event) {
		Identifier id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
		// Items with no registry key or outside the macabre namespace are skipped before the path
		// switch.
		if (id == null || !id.getNamespace().equals("macabre")) return;
		switch (id.getPath()) {
			case "diagnosis_page", "diagnosis_plaque" -> {
				event.getToolTip().add(Component.literal(
						"\"...post-mortem interval indeterminate.")
						.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
				event.getToolTip().add(Component.literal(
						"The tissue still answers when spoken to.\"")
						.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
				event.getToolTip().add(Component.literal("- a pathologist's note")
						.withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
			}
			// Every other macabre path adds nothing.
			default -> {}
		}
	}
}
