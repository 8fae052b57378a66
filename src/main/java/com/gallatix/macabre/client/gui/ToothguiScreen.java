/*
 * Draws the toothy chest menu on the client. The constructor sizes the window and copies the
 * menu's world, block position and player. Each frame, the background texture is drawn over the
 * window area, and no labels are drawn.
 */
package com.gallatix.macabre.client.gui;

import com.gallatix.macabre.world.inventory.ToothguiMenu;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.resources.Identifier;
import net.minecraft.network.chat.Component;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The toothy chest's screen: the 63 chest slots (7 rows of 9) over the player's inventory and hotbar, on one 176x222 background.
 */
public class ToothguiScreen extends AbstractContainerScreen<ToothguiMenu> {
	private static final Identifier TEXTURE = Identifier.parse("macabre:textures/screens/toothgui.png");
	private final Level world;
	private final int x, y, z;
	private final Player entity;

	public ToothguiScreen(ToothguiMenu container, Inventory inventory, Component text) {
		// Fixes imageWidth and imageHeight at 176 by 222; extractBackground sizes the texture draw
		// from these values.
		super(container, inventory, text, 176, 222);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.extractBackground(guiGraphics, mouseX, mouseY, partialTicks);
		// Draws from texture origin 0,0 at the window's top-left. Because the texture size is
		// given as the window size, a 176x222 image maps one pixel to one pixel.
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
	}

	/**
	 * Left empty so neither the title nor the inventory label is drawn over the background.
	 */
	@Override
	protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
	}
}
