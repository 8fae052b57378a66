// Stand-in for the game's InventoryScreen: the player's own inventory with the recipe book beside it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
	public final RecipeBookComponent recipeBookComponent = new RecipeBookComponent();

	public InventoryScreen(Player player) {
		// the player's own menu; the host's client clicks on its server player's, as the game's click packets reach it
		super(player instanceof LocalPlayer local ? local.serverPlayer().inventoryMenu : player.inventoryMenu, player.getInventory(),
				Component.translatable("container.crafting"));
		this.titleLabelX = 97;
	}

	/** Draws the entity in the box turned toward the mouse; models are blank here, so only the box is marked. */
	public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int scale, float yOffset,
			float mouseX, float mouseY, LivingEntity entity) {
		graphics.entityDrawn(entity, x0, y0, x1, y1);
	}
}
