package com.gallatix.macabrefix.client;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Draws the "reaching hands" overlay over the finished HUD. The frame comes from
 * {@link MacabreModVariables.PlayerVariables#PITEFFECT}: values from {@link #FIRST} up to
 * {@code FIRST + FRAMES - 1} pick the matching screen image, stretched over the whole screen.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreReachingHands {

    public static final int FIRST = 100;

    public static final int FRAMES = 24;

    /**
     * 344 × 192 is both the source region and the full texture size, so the whole image is
     * stretched to the GUI width and height.
     */
    private static final int TEX_W = 344;

    private static final int TEX_H = 192;

    private MacabreReachingHands() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a player or while the HUD is hidden.
        if (mc.player == null || mc.gui.hud.isHidden())
            return;
        MacabreModVariables.PlayerVariables vars = mc.player.getData(MacabreModVariables.PLAYER_VARIABLES);
        if (vars == null)
            return;
        // The cast truncates. PITEFFECT 100 picks reachinghands1.png and 123 picks
        // reachinghands24.png; anything outside 100..123 draws nothing.
        int idx = (int) vars.PITEFFECT - FIRST;
        if (idx < 0 || idx >= FRAMES)
            return;
        GuiGraphicsExtractor g = event.getGuiGraphics();
        Identifier tex = Identifier.fromNamespaceAndPath("macabre", "textures/screens/reachinghands" + (idx + 1) + ".png");
        g.blit(RenderPipelines.GUI_TEXTURED, tex, 0, 0, 0.0F, 0.0F, g.guiWidth(), g.guiHeight(), TEX_W, TEX_H, TEX_W, TEX_H);
    }
}
