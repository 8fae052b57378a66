/*
 * Draws the eye menu as a 176x132 panel. First comes a single background texture, then the
 * standard labels, then a small key-name tag on each of the first slots. The tag shows which slot
 * keybind acts on that slot. Menu slot i is paired with SLOT_KEYS[i], so the menu's first nine
 * slots must follow keybind order.
 */
package com.gallatix.macabrefix.eye.client;

import com.gallatix.macabrefix.eye.MacabreEyeMenu;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class MacabreEyeScreen extends AbstractContainerScreen<MacabreEyeMenu> {

    private static final Identifier BG = Identifier.fromNamespaceAndPath("macabre", "textures/screens/macabre_pouch_gui.png");

    public MacabreEyeScreen(final MacabreEyeMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title, 176, 132);
        // Places the inventory label 94 px above the bottom edge: 132 - 94 = 38.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor g, final int mouseX, final int mouseY, final float partial) {
        super.extractBackground(g, mouseX, mouseY, partial);
        // The region and texture size both equal the panel size, so the whole image is drawn once
        // at 1:1 from UV (0, 0).
        g.blit(
                RenderPipelines.GUI_TEXTURED, BG, this.leftPos, this.topPos, 0.0f, 0.0f,
                this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight
        );
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor g, final int mouseX, final int mouseY) {
        super.extractLabels(g, mouseX, mouseY);
        // draw the small bound-key name in each special-slot corner
        for (int i = 0; i < MacabreEyeClient.SLOT_KEYS.length && i < this.menu.slots.size(); i++) {
            // The loop stops at the smaller of nine and the slot count, so a menu with fewer slots
            // only gets tags on the slots it has.
            final KeyMapping km = MacabreEyeClient.SLOT_KEYS[i];
            if (km == null || km.isUnbound()) continue;
            String label = km.getTranslatedKeyMessage().getString();
            // Names longer than two characters are cut to their first character ("Tab" becomes
            // "T"). One- and two-character names stay whole.
            if (label.length() > 2) label = label.substring(0, 1);
            final Slot slot = this.menu.slots.get(i);
            // Push and pop keep this slot's offset and 0.7 scale from carrying over to the next
            // slot or later drawing.
            g.pose().pushMatrix();
            g.pose().translate(slot.x + 1f, slot.y + 1f);
            g.pose().scale(0.7f, 0.7f);
            g.text(this.font, label, 0, 0, 0xFFFFFF55, true);
            g.pose().popMatrix();
        }
    }
}
