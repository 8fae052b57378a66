/*
 * While the player has Hemorrhage or Dread, cancels the vanilla health layer's pre-render event
 * and draws its own row in its place. The row uses the same slot layout, with the effect's full or
 * half texture over each frame.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabre.init.MacabreModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * The two conditions that replace the player's health row when they apply.
 *
 * The vanilla row is hidden and redrawn with the condition's heart textures
 * over the vanilla container frames.
 *
 * The two are exclusive: if both apply, Hemorrhage wins.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreHearts {
    private MacabreHearts() {
    }

    /**
     * A vanilla atlas sprite drawn with blitSprite, whereas the condition hearts below are
     * standalone 9x9 textures drawn with blit.
     */
    private static final Identifier CONTAINER = Identifier.withDefaultNamespace("hud/heart/container");
    private static final Identifier HEMO_FULL = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/hemorrhageheart.png");
    private static final Identifier HEMO_HALF = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/hemorrhageheart_half.png");
    private static final Identifier DREAD_FULL = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/dreadheart.png");
    private static final Identifier DREAD_HALF = Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/dreadheart_half.png");

    @SubscribeEvent
    public static void onRenderHealth(RenderGuiLayerEvent.Pre event) {
        if (!event.getName().equals(VanillaGuiLayers.PLAYER_HEALTH)) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Player p = mc.player;
        // Returning before cancelling leaves the vanilla row to draw as usual, for example in
        // creative, where the player cannot be hurt.
        if (p == null || mc.gui.hud.isHidden() || mc.gameMode == null || !mc.gameMode.canHurtPlayer()) {
            return;
        }

        // Hemorrhage takes precedence over Dread.
        boolean hemo = p.hasEffect(MacabreModMobEffects.HEMORRHAGE);
        if (!hemo && !p.hasEffect(MacabreModMobEffects.DREAD)) {
            return;
        }

        // Cancelled only once an effect is confirmed, so the vanilla row is suppressed exactly
        // when the replacement is drawn.
        event.setCanceled(true);

        Identifier full = hemo ? HEMO_FULL : DREAD_FULL;
        Identifier half = hemo ? HEMO_HALF : DREAD_HALF;

        GuiGraphicsExtractor g = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        // Health is rounded up, so 7.2 counts as 8 half-hearts (four full hearts). Max health 20
        // gives 10 containers, and 21 gives 11, which wraps onto a second row.
        int health = Mth.ceil(p.getHealth());
        int containers = Mth.ceil(p.getMaxHealth() / 2.0F);

        // 8px apart, wrapping after 10, rows 10px apart above the hotbar.
        int left = width / 2 - 91;
        int top = height - 39;

        for (int i = 0; i < containers; i++) {
            // For example, i = 12 gives hx = left + 16 and hy = top - 10: the third slot of the
            // second row, drawn above the first.
            int hx = left + i % 10 * 8;
            int hy = top - i / 10 * 10;
            g.blitSprite(RenderPipelines.GUI_TEXTURED, CONTAINER, hx, hy, 9, 9);
            // hp is the half-hearts left for this slot. 2 or more draws a full heart, 1 draws a
            // half, and 0 or less leaves the empty frame. With health 7, slot 3 gets hp = 1.
            int hp = health - i * 2;
            if (hp >= 2) {
                g.blit(RenderPipelines.GUI_TEXTURED, full, hx, hy, 0, 0, 9, 9, 9, 9);
            } else if (hp == 1) {
                g.blit(RenderPipelines.GUI_TEXTURED, half, hx, hy, 0, 0, 9, 9, 9, 9);
            }
        }
    }
}
