// Stand-in for the game's FurnaceScreen: the furnace menu with its flame (fuel left) and arrow (cooking progress).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.FurnaceMenu;

public class FurnaceScreen extends AbstractContainerScreen<FurnaceMenu> {
	public FurnaceScreen(FurnaceMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	/** While lit, the flame's height shows the fuel left; the arrow's length shows how far the item is cooked. */
	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractLabels(graphics, mouseX, mouseY);
		if (this.menu.isLit()) {
			int h = (int) Math.ceil(this.menu.getLitProgress() * 13.0F) + 1;
			graphics.fill(56, 50 - h, 70, 50, 0xFFFF8000);
		}
		graphics.fill(79, 34, 79 + (int) Math.ceil(this.menu.getBurnProgress() * 24.0F), 50, 0xFFFFFFFF);
	}
}
