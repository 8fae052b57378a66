/*
 * Draws a ten-icon thirst row after the food layer renders, only for a survival-mode player in the
 * macabre dimension whose thirst attribute exists. The thirst value is rounded up, and each icon
 * stands for two points: an empty icon is drawn first, then a full or half icon is laid over it.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreThirst;
import com.gallatix.macabrefix.MacabreThirstReg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

// Draws a thirst bar above the hunger bar while the player is in the macabre
// dimension, using its own thirst textures.
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreThirstClient {

    private static final Identifier FULL
            = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/thirst_full.png");
    private static final Identifier HALF
            = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/thirst_half.png");
    private static final Identifier EMPTY
            = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/thirst_empty.png");

    private MacabreThirstClient() {
    }

    // Drawn after the food layer, one row above the hunger bar.
    @SubscribeEvent
    public static void onRender(RenderGuiLayerEvent.Post event) {
        // Only the food layer's post event goes on, so the row is drawn once per frame, after the
        // hunger icons.
        if (!event.getName().equals(VanillaGuiLayers.FOOD_LEVEL)) return;
        Minecraft mc = Minecraft.getInstance();
        Player p = mc.player;
        if (p == null || mc.gui.hud.isHidden()
                || p.isCreative() || p.isSpectator()) return;
        if (!MacabreThirst.inMacabreDim(p)) return;
        // The registered attribute holder is checked for null before the lookup; if it or the
        // player's instance is missing, nothing is drawn.
        AttributeInstance a = MacabreThirstReg.THIRST == null ? null
                : p.getAttribute(MacabreThirstReg.THIRST);
        if (a == null) {
            return;
        }
        // Rounding up means 13.2 thirst counts as 14, which gives seven full icons.
        int thirst = Mth.ceil(a.getValue());

        GuiGraphicsExtractor g = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        // The right edge sits 91 pixels right of centre, and the top sits 49 above the bottom, one
        // 10-pixel row above hunger.
        int right = width / 2 + 91;
        int top = height - 39 - 10;
        if (p.getAirSupply() < p.getMaxAirSupply()) {
            top -= 10;        // make room for the air bar
        }

        for (int i = 0; i < 10; i++) {
            // Icons run right to left, 8 pixels apart, so neighbouring 9-pixel icons overlap by
            // one.
            int x = right - i * 8 - 9;
            g.blit(RenderPipelines.GUI_TEXTURED, EMPTY, x, top, 0F, 0F, 9, 9, 9, 9);
            // With thirst 7, icon 3 gets v=1 and shows half, while icon 4 gets v=-1 and stays
            // empty.
            int v = thirst - i * 2;
            if (v >= 2) {
                g.blit(RenderPipelines.GUI_TEXTURED, FULL, x, top, 0F, 0F, 9, 9, 9, 9);
            } else if (v == 1) {
                g.blit(RenderPipelines.GUI_TEXTURED, HALF, x, top, 0F, 0F, 9, 9, 9, 9);
            }
        }
    }
}
