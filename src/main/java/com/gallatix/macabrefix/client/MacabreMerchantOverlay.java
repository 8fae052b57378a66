/*
 * Draws a custom texture over the trade screen background when that screen was opened by one of
 * four macabre trader entities. Interacting with such a trader records the game time in
 * pendingTick. The next MerchantScreen to initialise is flagged if it opens within 40 ticks of
 * that interaction. While the flag is set, the background render event blits the texture over the
 * screen's image area. The three static fields are shared across all these events; lastScreen ties
 * the flag to one screen instance.
 */
package com.gallatix.macabrefix.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreMerchantOverlay {

    private static final Identifier TEX = Identifier.fromNamespaceAndPath("macabre", "textures/gui/villager.png");

    private static final Set<String> TRADERS = Set.of("skinned_vil", "hunchback_vil", "stich_vil", "victim_vil");

    /**
     * -1000 keeps the time gap far above 40 when no trader has been clicked, even at game time 0.
     * It is set back after every new screen, so one interaction can flag at most one screen.
     */
    private static long pendingTick = -1000;
    private static boolean currentIsMacabre;
    private static MerchantScreen lastScreen;

    private MacabreMerchantOverlay() {
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!event.getLevel().isClientSide()) {
            return;
        }
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(event.getTarget().getType());
        // Only entity types in the "macabre" namespace whose path is in TRADERS count.
        if (key != null && key.getNamespace().equals("macabre") && TRADERS.contains(key.getPath())) {
            pendingTick = event.getLevel().getGameTime();
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen) || Minecraft.getInstance().level == null) {
            return;
        }
        // Re-init of the same screen (e.g. a window resize) keeps the earlier result
        if (event.getScreen() == lastScreen) {
            return;
        }
        lastScreen = (MerchantScreen) event.getScreen();
        // Screen counts as a macabre trader if it opened shortly after interacting with one
        currentIsMacabre = Minecraft.getInstance().level.getGameTime() - pendingTick < 40;
        pendingTick = -1000;
    }

    @SubscribeEvent
    public static void onScreenClose(ScreenEvent.Closing event) {
        // The closed screen is released; the next one opened is a new screen.
        if (event.getScreen() == lastScreen) {
            lastScreen = null;
        }
    }

    @SubscribeEvent
    public static void onBackground(ScreenEvent.Render.Background event) {
        if (!currentIsMacabre || !(event.getScreen() instanceof MerchantScreen merchant)) {
            return;
        }
        // Copies an image-sized region from the top-left of a 512x256 texture to the screen's left
        // and top position.
        event.getGuiGraphics().blit(RenderPipelines.GUI_TEXTURED, TEX,
                merchant.getLeftPos(), merchant.getTopPos(), 0, 0,
                merchant.getImageWidth(), merchant.getImageHeight(), 512, 256);
    }
}
