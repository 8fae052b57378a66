/*
 * Draws the autopsy container screen for the local player and turns clicks into menu button ids.
 * The background marks each organ whose bit is set in the menu's implant mask, and mouseClicked
 * hit-tests the same squares through organAt, sending id 1 + ordinal, while the Operate button
 * sends id 0. extractLabels reads the player's effects and persistent data on every label pass,
 * prints the readout rows and lays out the case notes, whose height sets maxScroll. mouseScrolled
 * clamps against that stored maxScroll, so scrolling does nothing until labels have been drawn at
 * least once.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.AutopsyMenu;
import com.gallatix.macabrefix.MacabreCompat;
import com.gallatix.macabrefix.MacabreImplants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Autopsy table screen for the local player: affliction readout, scrollable case notes
 * and implant removal by clicking organs on the skeleton.
 */
public class AutopsyScreen extends AbstractContainerScreen<AutopsyMenu> {

    private static final Identifier TEX = Identifier.fromNamespaceAndPath("macabre", "textures/screens/autopsy_table.png");
    private static final int LABEL = 0xB0A090;
    private static final int VALUE = 0xC8C8C0; // warm bone readout
    private static final int BAD = 0xB03A3A;
    private static final int OK = 0x7FA050;
    /**
     * Case-notes panel inside the texture. Notes are drawn at 3/4 size and scroll when they overflow.
     */
    private static final int DX = 184, DY = 28, DW = 62, DH = 60;
    private static final float TEXT_SCALE = 0.75f;
    /** Width in pixels that each readout row is shrunk to fit. */
    private static final int EXAM_W = 90;
    /**
     * Pixel offset of the notes panel; maxScroll is recomputed on every label pass and stays 0
     * while the notes fit.
     */
    private int scroll = 0, maxScroll = 0;
    private static final int DLH = 8; // line height of the rendered (scaled) text

    public AutopsyScreen(AutopsyMenu menu, Inventory inv, Component title) {
        // The 256x240 image size matches the texture dimensions passed to blit, so the whole sheet
        // maps one-to-one.
        super(menu, inv, title, 256, 240);
    }

    @Override
    protected void init() {
        super.init();
        // Button id 0 is the Operate action; organ clicks use 1 + ordinal, so the two ranges never
        // collide.
        addRenderableWidget(new MacabreButton(leftPos + 10, topPos + 104, 62, 16,
                Component.literal("Operate"),
                b -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0),
                MacabreButton.BONE));
    }

    // where each organ sits on the skeleton, indexed by Organ ordinal
    private static final int[][] PORTRAIT = {
            {46, 38},
            {42, 19},
            {42, 25},
            {37, 38},
            {46, 47},
            {37, 47},
            {42, 53},
            {42, 59},
            {37, 76},
            {47, 76},
            {56, 44}
    };

    /**
     * Turns a PORTRAIT offset into screen coordinates; PORTRAIT needs a row for every Organ
     * constant or the ordinal lookup throws.
     */
    private int[] organAt(MacabreImplants.Organ o) {
        int[] m = PORTRAIT[o.ordinal()];
        return new int[]{leftPos + m[0], topPos + m[1]};
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractBackground(g, mx, my, pt);
        g.blit(RenderPipelines.GUI_TEXTURED, TEX, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 240);

        // mark every organ that holds an implant
        int mask = menu.implantMask();
        for (MacabreImplants.Organ o : MacabreImplants.Organ.values()) {
            if ((mask & o.bit()) != 0) {
                int[] at = organAt(o);
                // An 8x8 dark square with a 6x6 red square inside it, centred on the organ; for
                // example, organ {46, 38} with leftPos 100 fills x 142..150.
                g.fill(at[0] - 4, at[1] - 4, at[0] + 4, at[1] + 4, 0xFF200808);
                g.fill(at[0] - 3, at[1] - 3, at[0] + 3, at[1] + 3, 0xFFC0202A);
            }
        }

    }

    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean b) {
        double mx = event.x(), my = event.y();
        int button = event.buttonInfo().button();
        int mask = menu.implantMask();
        for (MacabreImplants.Organ o : MacabreImplants.Organ.values()) {
            int[] at = organAt(o);
            // Only implanted organs react, and the inclusive 4-pixel test gives a 9x9 box around
            // the marker; boxes can overlap, as {42,19} and {42,25} share y 21..23, and then the
            // lower ordinal wins.
            if ((mask & o.bit()) != 0
                    && Math.abs(mx - at[0]) <= 4 && Math.abs(my - at[1]) <= 4) {
                // ask the server to cut this organ out
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1 + o.ordinal());
                return true;
            }
        }
        // Clicks that hit no marker go to the superclass, which handles slots and the Operate
        // button.
        return super.mouseClicked(event, b);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        Player p = Minecraft.getInstance().player;
        // Without a local player there is nothing to read, so no labels are drawn.
        if (p == null) return;

        boolean infected = has(p, "infected");
        boolean bleeding = has(p, "hemorrhage");
        boolean parasite = has(p, "parasite");
        int corroded = p.getPersistentData().getIntOr("macabreCorroded", 0);
        // Counts the four findings, giving 0..4, which drives the status, stage and infection
        // percentage below.
        int afflictions = (infected ? 1 : 0) + (bleeding ? 1 : 0)
                + (parasite ? 1 : 0) + (corroded > 0 ? 1 : 0);

        // overall summary
        row(g, 84, 30, "STATUS:", afflictions > 0 ? "necrotic" : "stable", afflictions > 0 ? BAD : OK);
        // Example: two afflictions give "acute" in the value colour; three or more give "advanced"
        // in red.
        row(g, 84, 40, "STAGE:", afflictions >= 3 ? "advanced" : afflictions >= 1 ? "acute" : "clean", afflictions >= 3 ? BAD : VALUE);

        // one row per finding
        row(g, 84, 50, "INFECTION:", infected ? "high" : "none", infected ? BAD : OK);
        row(g, 84, 60, "BLEEDING:", bleeding ? "severe" : "none", bleeding ? BAD : OK);
        row(g, 84, 70, "PARASITE:", parasite ? "present" : "none", parasite ? BAD : OK);

        int implants = Integer.bitCount(menu.implantMask());
        // The denominator is MacabreImplants.ORGANS, and bitCount counts every set bit of the
        // mask.
        row(g, 84, 80, "IMPLANTS:", implants + "/" + MacabreImplants.ORGANS, implants > 0 ? BAD : OK);

        // case notes: rendered at 3/4 scale, clipped to the panel and scrollable
        java.util.List<net.minecraft.util.FormattedCharSequence> lines = noteLines(p, infected, bleeding, parasite, corroded);
        // Example: 12 lines of 8 pixels make 96, minus the 60-pixel panel, so maxScroll is 36.
        maxScroll = Math.max(0, lines.size() * DLH - DH);
        // Clamping here matters when the notes shrink between frames and the old scroll would
        // point past the end.
        scroll = Mth.clamp(scroll, 0, maxScroll);
        g.enableScissor(DX, DY, DX + DW, DY + DH);
        int ly = DY - scroll;
        for (var line : lines) {
            // Lines wholly outside the panel are skipped; the scissor clips the lines that are
            // only partly visible at the edges.
            if (ly + DLH >= DY && ly <= DY + DH) {
                drawScaled(g, line, DX + 2, ly, 0x9AA0A0, TEXT_SCALE);
            }
            ly += DLH;
        }
        g.disableScissor();

        // scroll thumb on the panel edge when there's more to read
        if (maxScroll > 0) {
            // The thumb height is proportional to the visible fraction, with a minimum of 8; for
            // example, 60*60/96 gives 37.
            int barH = Math.max(8, (DH * DH) / (lines.size() * DLH));
            // Example: scroll 18 of 36 puts the thumb at 28 + (60-37)*18/36 = 39.
            int barY = DY + (DH - barH) * scroll / maxScroll;
            g.fill(DX + DW + 1, DY, DX + DW + 3, DY + DH, 0x40000000);
            g.fill(DX + DW + 1, barY, DX + DW + 3, barY + barH, 0xFF8A8A8A);
        }

        // vitals under the gauges
        int hp = Mth.ceil(p.getHealth());
        int maxhp = Mth.ceil(p.getMaxHealth());
        // Integer division sets the red threshold; with max 20 the threshold is 6, so 5 or below
        // turns red.
        g.text(font, hp + "/" + maxhp, 204, 155, MacabreCompat.textColor(hp < maxhp / 3 ? BAD : VALUE), false);
        g.text(font, p.getArmorValue() + "/20", 204, 170, MacabreCompat.textColor(VALUE), false);
        // infection and corrosion percentages
        g.text(font, (infected ? Math.min(100, 40 + afflictions * 15) : 0) + "%", 204, 183, MacabreCompat.textColor(infected ? BAD : VALUE), false);
        // The counter is shown as a share of 200, so 200 reads 100%, and it turns red above 100,
        // which reads as 50%.
        g.text(font, (corroded * 100 / 200) + "%", 204, 196, MacabreCompat.textColor(corroded > 100 ? BAD : VALUE), false);
    }

    /** The chart — a paragraph per affliction and exam finding, ending with the treatment. */
    private java.util.List<net.minecraft.util.FormattedCharSequence> noteLines(Player p, boolean infected, boolean bleeding, boolean parasite, int corroded) {
        java.util.List<String> paras = new java.util.ArrayList<>();
        if (infected) paras.add("SEPSIS: infection advancing through the tissue. Tray: ANTISEPTIC, then operate.");
        if (bleeding) paras.add("HAEMORRHAGE: severe blood loss. Tray: COAGULANT, then operate.");
        if (parasite) paras.add("PARASITE: infestation in the host. Tray: VERMIFUGE, then operate before it bursts.");
        // Corrosion is reported when either the persistent counter or the effect is present.
        if (corroded > 0 || has(p, "corroded")) paras.add("CORROSION: chemical burns to the dermis. Tray: NEUTRALIZER, then operate.");
        if (has(p, "dread")) paras.add("DREAD: the nerves answer backwards. Tray: SEDATIVE, then operate.");
        if (has(p, "carved") || has(p, "heavy")) paras.add("FRACTURED: carved and crushed tissue. Tray: SPLINT PASTE, then operate.");
        if (has(p, "slashed")) paras.add("LACERATION: open wound, the next blow bites deep. Tray: SUTURE, then operate.");
        if (has(p, "rigor")) paras.add("RIGOR: the muscles are stiffening. Tray: RELAXANT, then operate.");
        int mask = menu.implantMask();
        if (mask != 0) {
            java.util.List<String> organs = new java.util.ArrayList<>();
            for (var o : MacabreImplants.Organ.values()) if ((mask & o.bit()) != 0) organs.add(o.title.toLowerCase());
            paras.add("TRANSMUTED: " + String.join(", ", organs) + ". Blade in the tools tray, then click the organ on the skeleton to cut it out.");
        }
        if (paras.isEmpty()) {
            paras.add("No acute pathology. Subject stable. Continue observation and re-examine periodically.");
        }
        java.util.List<net.minecraft.util.FormattedCharSequence> lines = new java.util.ArrayList<>();
        for (int i = 0; i < paras.size(); i++) {
            // Wraps at 78 unscaled pixels, which at 0.75 scale is about 58, fitting the 62-wide
            // panel after the 2-pixel inset.
            lines.addAll(font.split(Component.literal(paras.get(i)), 78));
            // A blank line separates paragraphs, with none after the last one.
            if (i < paras.size() - 1) lines.add(net.minecraft.util.FormattedCharSequence.EMPTY);
        }
        return lines;
    }

    /** One readout row, shrunk to fit the paper whatever the language. */
    private void row(GuiGraphicsExtractor g, int x, int y, String label, String value, int color) {
        int lw = font.width(label);
        int total = lw + 4 + font.width(value);
        // The row is never drawn larger than 0.75; for example, a row 150 wide shrinks to 90/150 =
        // 0.6. The total always includes the 4-pixel gap, so the division never divides by zero.
        float s = Math.min(TEXT_SCALE, (float) EXAM_W / total);
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(s, s);
        g.text(font, label, 0, 0, MacabreCompat.textColor(LABEL), false);
        g.text(font, value, lw + 4, 0, MacabreCompat.textColor(color), false);
        g.pose().popMatrix();
    }

    private void drawScaled(GuiGraphicsExtractor g, net.minecraft.util.FormattedCharSequence seq, int x, int y, int color, float s) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(s, s);
        g.text(font, seq, 0, 0, MacabreCompat.textColor(color), false);
        g.pose().popMatrix();
    }

    /**
     * Looks up the effect under the "macabre" namespace; an unregistered path yields false rather
     * than failing.
     */
    private static boolean has(Player p, String path) {
        return BuiltInRegistries.MOB_EFFECT.get(Identifier.fromNamespaceAndPath("macabre", path))
                .map(p::hasEffect).orElse(false);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // The hit area also covers the 3-pixel scrollbar strip beside the panel. leftPos and
        // topPos are added because the panel constants are relative to the screen's top-left
        // corner.
        if (maxScroll > 0 && mx >= leftPos + DX && mx <= leftPos + DX + DW + 3
                && my >= topPos + DY && my <= topPos + DY + DH) {
            // A positive sy (wheel up) reduces the offset, at 10 pixels per notch, clamped to the
            // current content height.
            scroll = Mth.clamp(scroll - (int) (sy * 10), 0, maxScroll);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

}
