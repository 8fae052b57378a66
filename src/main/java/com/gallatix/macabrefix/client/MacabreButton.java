/*
 * Draws a button as a stack of solid fills in colours taken from a Palette record, instead of the
 * default button texture. An outer outline is drawn first, then the body, which uses the hover
 * colour only while active and hovered or focused. One-pixel light edges go on the top and left
 * and shadow edges on the bottom and right, then the label is centred.
 */
package com.gallatix.macabrefix.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Flat bevelled button drawn in one of the macabre palettes.
 */
public class MacabreButton extends Button {

    /**
     * Six ARGB colours used by extractContents.
     */
    public record Palette(int fill, int hover, int light, int shadow, int outline, int text) {}

    public static final Palette BONE = new Palette(
            0xFF3B342D, 0xFF4B433C, 0xFF5D5347,
            0xFF1E1A17, 0xFF121212, 0xFFD8CCB8);
    public static final Palette FLESH = new Palette(
            0xFF4A2226, 0xFF5E2C31, 0xFF7A4246,
            0xFF22100F, 0xFF140606, 0xFFE8C8C0);

    /**
     * Fixed at construction; every draw reads its colours from it.
     */
    private final Palette palette;

    public MacabreButton(int x, int y, int width, int height, Component message,
            OnPress onPress, Palette palette) {
        super(x, y, width, height, message, onPress, Button.DEFAULT_NARRATION);
        this.palette = palette;
    }

    @Override
    protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mouseX, int mouseY,
            float partialTick) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        var p = palette;
        g.fill(x, y, x + w, y + h, p.outline());
        // The body is inset 1 px so the outline shows as a border.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, active && isHoveredOrFocused() ? p.hover() : p.fill());
        g.fill(x + 1, y + 1, x + w - 1, y + 2, p.light());            // top highlight
        g.fill(x + 1, y + 1, x + 2, y + h - 1, p.light());            // left highlight
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, p.shadow());   // bottom shadow
        g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, p.shadow());   // right shadow
        // Inactive buttons ignore the palette text colour and use a fixed grey.
        int text = active ? p.text() : 0xFF6F6760;
        // Centres 8-px-tall text vertically; for example h = 20 puts it 6 px down.
        g.centeredText(net.minecraft.client.Minecraft.getInstance().font, getMessage(),
                x + w / 2, y + (h - 8) / 2, text);
    }
}
