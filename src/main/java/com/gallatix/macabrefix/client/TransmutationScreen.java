/*
 * Draws the transmutation altar menu and its tooltips from three values the menu exposes: a
 * bitmask of transmuted organs, a prophet index and a faith percentage. These are read again on
 * every frame, so the screen keeps no copy of them. The background pass draws the panel and then,
 * for each organ, either a hint image or the organ's item inside a frame tinted with the prophet's
 * colour. The labels pass centres the prophet name and the faith value. The render-state pass
 * hit-tests the cursor, first against the organ cells and then against the left panel. The Implant
 * button sends button id 0 to the menu's container.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreFaith;
import com.gallatix.macabrefix.MacabreImplants;
import com.gallatix.macabrefix.MacabreTransmutation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Transmutation altar screen.
 *
 *  - Each of the 11 organ cells shows a hint until that organ is transmuted,
 *    then the organ item is drawn inside an outline in the prophet's colour.
 *  - Centered, coloured prophet name and faith percentage; summary tooltip
 *    on the left panel.
 */
public class TransmutationScreen extends AbstractContainerScreen<MacabreTransmutation.Menu> {
    private static final Identifier TEX = Identifier.fromNamespaceAndPath("macabre", "textures/screens/transmutation_altar.png");
    private static final Identifier HINTS = Identifier.fromNamespaceAndPath("macabre", "textures/screens/transmutation_altar_organs.png");
    /**
     * Indexed by Organ ordinal, so it needs at least as many entries as Organ has values. Each
     * pair is the cell's offset from the panel corner and also the UV of that cell's hint in the
     * hint sheet.
     */
    private static final int[][] CELLS = {
            {119, 50}, {93, 28}, {145, 28}, {93, 50}, {119, 72}, {93, 72},
            {93, 94}, {145, 72}, {119, 94}, {145, 94}, {145, 50}
    };
    /**
     * Indexed by prophet index; colour() falls back to grey for any index outside 0..4, including
     * -1.
     */
    private static final int[] COLOURS = {0xFFFF2E44, 0xFFA657FF, 0xFFFFC23D, 0xFF8FD62A, 0xFFF3A9A2};
    private static final int TEXT = 0xFFC8C0B8;
    /**
     * One stack per organ, built once in the constructor from the organ's item id and reused on
     * every frame.
     */
    private final ItemStack[] organs = new ItemStack[MacabreImplants.Organ.values().length];

    public TransmutationScreen(MacabreTransmutation.Menu menu, Inventory inv, Component title) {
        // 176x222 is the panel size and matches the texture size passed to each blit.
        super(menu, inv, title, 176, 222);
        for (MacabreImplants.Organ o : MacabreImplants.Organ.values())
            organs[o.ordinal()] = new ItemStack(BuiltInRegistries.ITEM.getValue(
                    Identifier.fromNamespaceAndPath("macabre", o.item)));
    }

    @Override
    protected void init() {
        super.init();
        // The click sends id 0 to the menu's container through the game mode; the screen itself
        // changes nothing.
        addRenderableWidget(new MacabreButton(leftPos + 124, topPos + 119, 46, 18, Component.literal("Implant"),
                b -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0), MacabreButton.FLESH));
    }

    private int colour() {
        int p = menu.prophetIndex();
        return p >= 0 && p < COLOURS.length ? COLOURS[p] : 0xFFB0B0B0;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // Copies the whole texture, since imageWidth and imageHeight equal the 176x222 texture
        // size.
        g.blit(RenderPipelines.GUI_TEXTURED, TEX, leftPos, topPos, 0, 0, imageWidth, imageHeight, 176, 222);
        int mask = menu.mask();
        int colour = colour();
        for (MacabreImplants.Organ o : MacabreImplants.Organ.values()) {
            int u = CELLS[o.ordinal()][0], v = CELLS[o.ordinal()][1];
            int x = leftPos + u, y = topPos + v;
            // A clear bit means the organ is not transmuted yet. The hint is sampled at the same
            // u,v as the screen offset, so the hint sheet must share the panel layout.
            if ((mask & o.bit()) == 0) {
                g.blit(RenderPipelines.GUI_TEXTURED, HINTS, x, y, u, v, 16, 16, 176, 222);
            } else {
                // The 18x18 frame starts one pixel out so that it wraps the 16x16 item.
                g.outline(x - 1, y - 1, 18, 18, colour);
                g.item(organs[o.ordinal()], x, y);
            }
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        int idx = menu.prophetIndex();
        // A negative index shows the grey fallback text instead of a prophet name.
        Component name = Component.literal(idx >= 0 ? cap(MacabreFaith.PROPHETS[idx]) : "§7No prophet");
        // Centres the name in a 162-pixel strip starting at x=7; a 40-pixel name lands at
        // 7+(122/2)=68.
        g.text(font, name, 7 + (162 - font.width(name)) / 2, 5, TEXT, false);
        String faith = menu.faith() + "%";
        g.text(font, faith, 15 + (44 - font.width(faith)) / 2, 119, colour(), false);
    }

    /**
     * n is the number of set mask bits. s scales gifts by faith: with n=4 and faith 50,
     * s=4*(0.5+0.5)=4.0.
     */
    private List<Component> summary() {
        int n = Integer.bitCount(menu.mask());
        int idx = menu.prophetIndex();
        int faith = menu.faith();
        String prophet = idx >= 0 ? MacabreFaith.PROPHETS[idx] : "";
        double s = n * (0.5 + faith / 100.0);
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(prophet.isEmpty() ? "§7No prophet" : cap(prophet)));
        lines.add(Component.literal("§7Faith " + faith + "%  §7Implants " + n + "/" + MacabreImplants.ORGANS));
        for (String l : gifts(prophet, n, s)) lines.add(Component.literal(l));
        if (n > 0) {
            lines.add(Component.literal("§8Prayer rolls x" + (1 + n)));
            // Rejection grows 0.5 per extra implant; with n=3 it shows 1.5+1.0=2.5%/10s.
            lines.add(Component.literal("§8Rejection " + String.format(java.util.Locale.ROOT, "%.1f", 1.5 + 0.5 * (n - 1)) + "%/10s"));
        }
        return lines;
    }

    /**
     * Gifts scale with s, while penalties scale with n only and are capped. With baal, n=4 and
     * s=4.0: speed shows 16%, step is min(1.0,0.48) printed as 0.5, and armour shows -24%. An
     * empty or unknown prophet yields no lines when n>0.
     */
    private static List<String> gifts(String prophet, int n, double s) {
        List<String> out = new ArrayList<>();
        if (n == 0) {
            out.add("§8Lay an organ and");
            out.add("§8transmute it.");
            return out;
        }
        switch (prophet) {
            case "baal" -> {
                out.add("§a+" + pct(0.04 * s) + " speed, +" + pct(0.04 * s) + " jump");
                out.add("§a+" + String.format(java.util.Locale.ROOT, "%.1f", Math.min(1.0, 0.12 * s)) + " step, safer falls");
                out.add("§c-" + pct(Math.min(0.6, 0.06 * n)) + " armour");
            }
            case "morphegor" -> {
                out.add("§a+" + pct(0.06 * s) + " damage, +" + pct(0.05 * s) + " attack spd");
                out.add("§a" + pct(Math.min(0.25, 0.03 * n)) + " berserk chance on hit");
                out.add("§c-" + Math.min(n, 7) + " hearts, 3x jumpscares");
            }
            case "gargamaw" -> {
                out.add("§a+" + String.format(java.util.Locale.ROOT, "%.1f", 1.2 * s) + " armour, +" + String.format(java.util.Locale.ROOT, "%.1f", 0.5 * s) + " tough");
                out.add("§a+" + String.format(java.util.Locale.ROOT, "%.1f", 0.75 * s) + " hearts, knockback res");
                out.add("§c-" + pct(Math.min(0.5, 0.035 * n)) + " speed, -" + pct(Math.min(0.5, 0.04 * n)) + " atk spd");
            }
            case "gomoria" -> {
                out.add("§a+" + pct(0.08 * s) + " projectile/spell power");
                out.add("§cfood, thirst, air -4 and");
                out.add("§cdraining 20% faster");
            }
            case "valamon" -> {
                out.add("§a" + pct(Math.min(0.5, 0.10 * s)) + " to ignore projectiles");
                out.add("§a" + pct(Math.min(1.0, 0.25 * s)) + " harm turned to gift");
                out.add("§cmobs sense you +" + pct(Math.min(0.5, 0.125 * n)) + " further");
            }
        }
        return out;
    }

    /**
     * Rounds to a whole percent, so 0.16 becomes "16%".
     */
    private static String pct(double v) {
        return Math.round(v * 100) + "%";
    }

    /**
     * Prefixes a formatting colour code and capitalises the first letter. It needs a non-empty
     * name because of charAt(0); summary() tests for the empty string before calling it.
     */
    private static String cap(String p) {
        String c = switch (p) {
            case "baal" -> "§c";
            case "morphegor" -> "§f";
            case "gargamaw" -> "§2";
            case "gomoria" -> "§5";
            case "valamon" -> "§6";
            default -> "§f";
        };
        return c + Character.toUpperCase(p.charAt(0)) + p.substring(1);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // Converts the cursor to panel-relative coordinates so it can be compared with the CELLS
        // offsets.
        int mx = mouseX - leftPos, my = mouseY - topPos;
        for (MacabreImplants.Organ o : MacabreImplants.Organ.values()) {
            int u = CELLS[o.ordinal()][0], v = CELLS[o.ordinal()][1];
            // The 18x18 hit box matches the drawn frame, one pixel around the 16x16 cell.
            if (mx >= u - 1 && mx < u + 17 && my >= v - 1 && my < v + 17) {
                boolean mine = (menu.mask() & o.bit()) != 0;
                g.setTooltipForNextFrame(font, Component.literal(o.title + (mine ? " §4(transmuted)" : " §7(yours)")), mouseX, mouseY);
                // Returning at the first hit keeps the panel summary from also being set on the
                // same frame.
                return;
            }
        }
        // The summary covers x 7..66 and y 17..128 of the panel. It is shown only while the cursor
        // holds no item.
        if (mx >= 7 && mx < 67 && my >= 17 && my < 129 && menu.getCarried().isEmpty()) {
            g.setComponentTooltipForNextFrame(font, summary(), mouseX, mouseY);
            return;
        }
    }
}
