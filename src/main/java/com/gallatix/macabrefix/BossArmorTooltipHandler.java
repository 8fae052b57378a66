/*
 * Adds one dark-red "Full set" line to the tooltip of a macabre armor piece when the player's
 * synced variables show that set is complete. The bonus numbers are read from MacabreFixConfig, so
 * the text matches the current config, and n formats each number.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds the set bonus to boss-armor tooltips while the player wears the full set.
 */
@EventBusSubscriber(modid = "macabre")
public final class BossArmorTooltipHandler {
	private BossArmorTooltipHandler() {
	}

	@SubscribeEvent
	public static void onItemTooltip(ItemTooltipEvent event) {
		Player player = event.getEntity();
		if (player == null) {
			return;
		}
		Identifier id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
		// Items from any other namespace get no line.
		if (id == null || !id.getNamespace().equals("macabre")) {
			return;
		}
		String path = id.getPath();
		MacabreModVariables.PlayerVariables vars = player.getData(MacabreModVariables.PLAYER_VARIABLES);
		if (vars == null) {
			return;
		}

		// The path prefix and the matching set flag must both hold, and at most one branch fills
		// the line.
		String line = null;
		if (path.startsWith("baal_armor") && vars.baalArmor) {
			// Movement speed is shown as a percent of 0.1 by passing it through pct.
			line = "Full set: +" + n(MacabreFixConfig.setMaxHealthTier1()) + " Max Health, +"
					+ n(pct(MacabreFixConfig.baalMovementSpeed(), 0.1)) + "% Movement Speed, Reduced Gravity";
		} else if (path.startsWith("gomoria_armor") && vars.gomoriaArmor) {
			line = "Full set: +" + n(MacabreFixConfig.setMaxHealthTier1()) + " Max Health, +"
					+ n(MacabreFixConfig.gomoriaBlockReach()) + " Block Reach, +"
					+ n(MacabreFixConfig.gomoriaEntityReach()) + " Entity Reach";
		} else if (path.startsWith("valamon_armor") && vars.valamonArmor) {
			line = "Full set: +" + n(MacabreFixConfig.setMaxHealthTier1()) + " Max Health, +"
					+ n(MacabreFixConfig.valamonAttackSpeed()) + " Attack Speed, +"
					+ n(MacabreFixConfig.valamonAttackKnockback()) + " Attack Knockback";
		} else if (path.startsWith("gargamaw_armor") && vars.gargamawArmor) {
			// Knockback resistance is a fraction, so it is multiplied by 100 to show as a percent.
			line = "Full set: +" + n(MacabreFixConfig.gargamawMaxHealthTier2()) + " Max Health, +"
					+ n(MacabreFixConfig.gargamawKnockbackResistance() * 100) + "% Knockback Resistance";
		} else if (path.startsWith("morphegor_armor") && vars.morphegorArmor) {
			line = "Full set: +" + n(MacabreFixConfig.morphegorAttackDamage()) + " Attack Damage, +"
					+ n(MacabreFixConfig.morphegorSwimSpeed() * 100) + "% Swim Speed";
		}
		if (line != null) {
			event.getToolTip().add(Component.literal(line).withStyle(ChatFormatting.DARK_RED));
		}
	}

	/**
	 * The bonus as a percentage of the base value; 0 when the base is 0.
	 */
	private static double pct(double bonus, double base) {
		return base == 0 ? 0 : bonus / base * 100.0;
	}

	private static String n(double d) {
		// Whole numbers drop the decimal point, so 4.0 shows as "4"; other values round to one
		// place, so 1.25 becomes 12.5, rounds to 13 and shows as "1.3".
		if (d == Math.rint(d) && !Double.isInfinite(d)) {
			return Long.toString((long) d);
		}
		return String.valueOf(Math.round(d * 10.0) / 10.0);
	}
}
