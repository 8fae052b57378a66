// Stand-in for the game's CreativeModeInventoryScreen: the creative item picker.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
		// Both flags are ignored; the game opens an item-picker menu here.
		super(new InventoryMenu(player.getInventory(), false, player), player.getInventory(), Component.empty(), 195, 136);
	}
}
