/*
 * Shows a nine-save counter on a single-item stack, reading the used count from the stack's custom
 * data to build a tooltip line and a durability-style bar that shrinks as saves are spent.
 */
package com.gallatix.macabre.item;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public class DeadCatItem extends Item {
	// Number of saves already used, stored in the stack's custom data.
	private static final String USES_KEY = "macabre_deadcat_uses";
	private static final int MAX_USES = 9;

	public DeadCatItem(Properties properties) {
		// Stacks of one, so each cat keeps its own counter.
		super(properties.stacksTo(1).rarity(Rarity.COMMON));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> list, TooltipFlag flag) {
		super.appendHoverText(stack, context, display, list, flag);
		list.accept(Component.literal("§5Misery follows the cat.."));

		list.accept(Component.literal("Use for nine saves, each one will cost you HP"));

		list.accept(Component.literal("§8Saves left: " + savesLeft(stack) + "/" + MAX_USES));
	}

	/**
	 * Reads from a copy of the custom data tag, returning 0 when the component or key is absent.
	 */
	private static int uses(ItemStack stack) {
		var data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		return data.copyTag().getIntOr(USES_KEY, 0);
	}

	private static int savesLeft(ItemStack stack) {
		// Clamped so overuse yields 0 rather than a negative count; 12 uses gives 9 - 9 = 0.
		return MAX_USES - Math.min(MAX_USES, uses(stack));
	}

	@Override
	public boolean isBarVisible(ItemStack stack) {
		// A cat with no recorded uses shows no bar.
		return uses(stack) > 0;
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		// Scales remaining saves to the 13-pixel bar; 3 uses leaves 6, so round(13 * 6 / 9) = 9.
		return Math.round(13.0F * (float) savesLeft(stack) / (float) MAX_USES);
	}

	@Override
	public int getBarColor(ItemStack stack) {
		return 0x8B0A50;
	}
}
