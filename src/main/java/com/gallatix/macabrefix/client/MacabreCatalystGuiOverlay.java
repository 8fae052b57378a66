/*
 * Retextures the vanilla enchanting screen when its menu is the Catalyst menu. The nested
 * subscriber registers a plain EnchantmentScreen for that menu type. The background handler then
 * blits catalyst.png over the panel, and the foreground handler redraws the empty lapis slot and
 * writes the rune names again over the offer rows. Both render handlers first filter with
 * catalyst(), so other enchanting screens are left as they are. The texture is read as a 256x256
 * sheet whose panel image starts at its top-left corner.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.GraftedCatalystMenu;
import com.gallatix.macabrefix.MacabreCatalyst;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.joml.Matrix3x2fStack;

/**
 * The Catalyst's screen: the vanilla enchanting screen, retextured by blitting our texture over
 * vanilla's background pass. In the foreground the empty lapis slot is redrawn from our texture and
 * the rune names are written again over it.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreCatalystGuiOverlay {
    private static final Identifier TEX = Identifier.fromNamespaceAndPath("macabre", "textures/gui/catalyst.png");

    private MacabreCatalystGuiOverlay() {
    }

    /**
     * True only for an EnchantmentScreen whose menu is a GraftedCatalystMenu; a null argument
     * fails the instanceof test, so screens that are not containers are rejected too.
     */
    private static boolean catalyst(AbstractContainerScreen<?> screen) {
        return screen instanceof EnchantmentScreen es && es.getMenu() instanceof GraftedCatalystMenu;
    }

    /**
     * Registers the vanilla enchanting screen for the Catalyst menu.
     */
    @EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
    public static final class Screens {
        private Screens() {}

        @SubscribeEvent
        public static void onRegister(RegisterMenuScreensEvent event) {
            event.register(MacabreCatalyst.MENU,
                    (menu, inventory, title) -> new EnchantmentScreen(menu, inventory, title));
        }
    }

    @SubscribeEvent
    public static void onBackground(ScreenEvent.Render.Background event) {
        // The ternary hands null to catalyst() for non-container screens; the second instanceof
        // binds es for the blit below.
        if (!(catalyst(event.getScreen() instanceof AbstractContainerScreen<?> container ? container : null)) || !(event.getScreen() instanceof EnchantmentScreen es))
            return;
        // Copies the texture from its origin at the panel's width and height onto the panel's
        // top-left corner, covering what the background pass drew there.
        event.getGuiGraphics().blit(RenderPipelines.GUI_TEXTURED, TEX, es.getLeftPos(), es.getTopPos(), 0, 0, es.getImageWidth(), es.getImageHeight(), 256, 256);
    }

    @SubscribeEvent
    public static void onForeground(ScreenEvent.Render.Foreground event) {
        if (!(catalyst(event.getScreen() instanceof AbstractContainerScreen<?> container ? container : null)) || !(event.getScreen() instanceof EnchantmentScreen es))
            return;
        EnchantmentMenu menu = (EnchantmentMenu) es.getMenu();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Matrix3x2fStack pose = event.getGuiGraphics().pose();
        // The translation makes the slot and text coordinates below relative to the panel;
        // popMatrix at the end restores the pose for later rendering.
        pose.pushMatrix();
        pose.translate(es.getLeftPos(), es.getTopPos());
        Slot lapisSlot = menu.getSlot(1);
        // Only when the slot is empty: the same 16x16 region is taken from the texture at the
        // slot's own coordinates, because the texture is laid out like the panel.
        if (!lapisSlot.hasItem()) {
            event.getGuiGraphics().blit(RenderPipelines.GUI_TEXTURED, TEX, lapisSlot.x, lapisSlot.y, lapisSlot.x, lapisSlot.y, 16, 16, 256, 256);
        }
        Font font = mc.font;
        // Seeding with the menu's enchantment seed makes getRandomName return the same sequence
        // every frame, so the names stay steady.
        EnchantmentNames.getInstance().initSeed(menu.getEnchantmentSeed());
        for (int l = 0; l < 3; ++l) {
            int cost = menu.costs[l];
            // A zero cost means that row has no offer, so no name is written.
            if (cost == 0)
                continue;
            // Leaves room for the cost number. For example, if "30" measures 12 pixels, the names
            // wrap at 74.
            int wrap = 86 - font.width(Integer.toString(cost));
            FormattedText runes = EnchantmentNames.getInstance()
                    .getRandomName(font, wrap);
            // Rows sit 19 pixels apart from y 16, so at 16, 35 and 54; the colour carries full
            // alpha.
            event.getGuiGraphics()
                    .textWithWordWrap(font, runes, 78, 16 + 19 * l, wrap, 0xFF685E4A);
        }
        pose.popMatrix();
    }
}
