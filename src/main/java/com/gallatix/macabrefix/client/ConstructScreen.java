package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.construct.ConstructMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The Construct's equipment screen: armour and hand slots, its 36-slot backpack and the player's
 * inventory, laid out as ConstructMenu places its slots. No sheet texture ships, so the panel and
 * slot frames are drawn as fills.
 */
public class ConstructScreen extends AbstractContainerScreen<ConstructMenu> {
    private static final int PANEL = 0xFFC6C6C6, EDGE = 0xFF373737, SLOT = 0xFF8B8B8B;

    public ConstructScreen(ConstructMenu menu, Inventory inv, Component title) {
        // The hotbar row sits at y 232, so the sheet is 256 high.
        super(menu, inv, title, 176, 256);
        this.inventoryLabelY = 163;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractBackground(g, mx, my, pt);
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, EDGE);
        g.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, PANEL);
        // One 18x18 frame under each slot, at the menu's own positions.
        for (Slot s : menu.slots) {
            int x = leftPos + s.x - 1, y = topPos + s.y - 1;
            g.fill(x, y, x + 18, y + 18, EDGE);
            g.fill(x + 1, y + 1, x + 17, y + 17, SLOT);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        super.extractLabels(g, mx, my);
        g.text(font, Component.literal("Backpack"), 8, 81, 0xFF404040, false);
    }
}
