/*
 * Adds tooltip lines in three steps. First it adds at most one hand-written description, chosen by
 * an if-else chain over specific blocks and items. Then it adds a separate line for
 * seed_of_hubris, and then foodOrDrink adds a restore line for macabre-namespace food and drinks.
 * Items held in other classes' static fields are compared only after a null check, so a field that
 * is still null skips its branch. Colors come from § formatting codes inside the literal text.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreItemTooltips {
	private MacabreItemTooltips() {}

	// Our own item descriptions for a handful of signature items: you're told
	// what the thing IS - the room tells you the rest.
	@SubscribeEvent
	public static void onTooltip(ItemTooltipEvent event) {
		// signature hazard blocks
		if (event.getItemStack().is(MacabreModBlocks.ABHORRENT_TURRET.get().asItem())) {
			// The turret check is first and has no null check; because the chain uses else-if, a
			// stack gets at most one of these descriptions.
			event.getToolTip().add(Component.literal("§7Acid fueled artillery"));
		} else if (MacabreDash.DASH_CHARM != null
				&& event.getItemStack().is(MacabreDash.DASH_CHARM)) {
			event.getToolTip().add(Component.literal("§7Sneak + W/A/S/D to dash in that direction"));
		// the signature items of our own mechanics
		} else if (MacabreAltar.BLOCK != null
				&& event.getItemStack().is(MacabreAltar.BLOCK.asItem())) {
			event.getToolTip().add(Component.literal("§4Feed me.."));
		} else if (MacabreDeadGod.TABULA_RASA != null
				&& event.getItemStack().is(MacabreDeadGod.TABULA_RASA)) {
			event.getToolTip().add(Component.literal("§7Right Click to turn back to The Pit"));
			event.getToolTip().add(Component.literal("§4Right Click on a Shadow to trigger your Annihilation"));
		} else if (MacabreDeadGod.PERTURBATION != null
				&& event.getItemStack().is(MacabreDeadGod.PERTURBATION)) {
			event.getToolTip().add(Component.literal("§4Doom follows the carnage.."));
		} else if (MacabreFleshDuplicate.EFFIGY != null
				&& event.getItemStack().is(MacabreFleshDuplicate.EFFIGY)) {
			event.getToolTip().add(Component.literal("§7Throw it onto the Altar of the False Messiah"));
			event.getToolTip().add(Component.literal("§7and stay beside it while you bleed into it."));
			event.getToolTip().add(Component.literal("§4It gives back a Crude Duplicate of you.."));
		}
		// Matched by registry id instead of a field, and outside the else-if chain, so this line
		// is added next to any description above.
		Identifier sid = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
		if (sid != null && sid.getNamespace().equals("macabre")
				&& sid.getPath().equals("seed_of_hubris")) {
			event.getToolTip().add(Component.literal("§7Sacrifice in the Altar of the False Messiah to obtain Hubris, calamity amongst weapons.."));
		}
		foodOrDrink(event);
	}

	// Food/drink tooltip for Macabre items: drinks restore thirst, food restores
	// hunger (+25% while the player's thirst is above 12) and a little thirst.
	// Other mods' food is untouched.
	private static void foodOrDrink(ItemTooltipEvent event) {
		var stack = event.getItemStack();
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (id == null || !id.getNamespace().equals("macabre")) return;
		// Drinks match by registry path or by the blood bottle field; && binds tighter than ||, so
		// the null check guards only the bottle comparison.
		boolean isDrink = id.getPath().equals("eyeball_cocktail")
				|| id.getPath().equals("antiseptic")
				|| MacabreCrafting.BLOOD_BOTTLE != null && stack.getItem() == MacabreCrafting.BLOOD_BOTTLE;
		net.minecraft.world.food.FoodProperties fp = stack.get(
				net.minecraft.core.component.DataComponents.FOOD);
		// Macabre items that are not drinks and have no FOOD component get no line.
		if (!isDrink && fp == null) return;
		Player pl = event.getEntity();
		// A null entity counts as not hydrated, and the threshold is strictly above 12.
		boolean wellHydrated = pl != null && MacabreThirst.getThirst(pl) > 12.0;
		if (isDrink) {
			// Drinks always show the same fixed text, whatever the player's hydration.
			event.getToolTip().add(Component.literal("§7Restores §b6§7 thirst, §a1§7 hunger"));
		} else {
			// The bonus is 25% of nutrition rounded, with a minimum of 1: nutrition 4 gives 4 + 1
			// = 5, nutrition 6 gives 6 + 2 = 8, and nutrition 1 rounds 0.25 to 0, which is raised
			// to 1, giving 2.
			int hunger = fp.nutrition() + (wellHydrated
					? Math.max(1, Math.round(fp.nutrition() * 0.25f)) : 0);
			event.getToolTip().add(Component.literal(
					"§7Restores §a" + hunger + "§7 hunger, §b0.5§7 thirst"
							+ (wellHydrated ? " §8(hydrated: +25%)" : "")));
		}
	}

}
