// Stand-in for the game's EnchantmentScreen: the enchanting table's three offers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
	public EnchantmentScreen(EnchantmentMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	/** Each offer row with a cost shows the cost; the names are drawn by EnchantmentNames in the game. */
	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractLabels(graphics, mouseX, mouseY);
		for (int row = 0; row < 3; row++) {
			int cost = this.menu.costs[row];
			if (cost > 0) graphics.text(this.font, Integer.toString(cost), 60 + 104 - this.font.width(Integer.toString(cost)), 16 + 19 * row + 7, 0xFF80FF20, true);
		}
	}
}
