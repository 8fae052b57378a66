/*
 * Adapts the survival inventory screen on the client to the parasite's state. Each render
 * repositions the parasite's slots and the Retch button into a side panel, whose side depends on
 * whether the recipe book is visible. The background pass then draws the panel and an animated
 * sprite, and the post pass shows a tooltip while the mouse is over that sprite. state() gates all
 * of it: 0, also returned when there is no local player, hides the panel, sprite and tooltip, and
 * only values above 0 show the button. Pressing the button sends a VomitMsg to the server.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreParasitePet;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Client side of the inventory parasite: places its slots in a side panel of the survival
 * inventory, draws the panel and the animated parasite sprite, and adds a "Retch" button.
 * The panel sits left of the inventory, or right of it while the recipe book is open.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "macabre")
public final class MacabreParasitePetClient {

    /** Panel background, 70x84. */
    private static final Identifier PANEL = Identifier.fromNamespaceAndPath("fixmacabre",
            "textures/gui/parasite_panel.png");
    /** The parasite: a vertical strip of 8 frames, each 32x48. */
    private static final Identifier SPRITE = Identifier.fromNamespaceAndPath("fixmacabre",
            "textures/gui/parasite_animated.png");
    /**
     * Frame size of the sprite; eight frames stacked give the 32x384 sheet size passed to the
     * sprite blit in onBackground.
     */
    private static final int FW = 32, FH = 48;
    private static final int FRAMES = 8;
    private static final int LEFT = -72, RIGHT = 174; // panel x without / with the recipe book open
    private static final int PY = 2;           // panel y, relative to the screen's top
    private static final int PW = 70, PH = 84; // panel size
    /**
     * Button of the most recently initialised inventory screen; null until the first one, which
     * place() tolerates because render events call it too.
     */
    private static Button retch;

    private MacabreParasitePetClient() {}

    @EventBusSubscriber(value = Dist.CLIENT, modid = "macabre")
    public static final class Setup {
        private Setup() {}

        @SubscribeEvent
        public static void onSetup(FMLClientSetupEvent event) {
            // The parasite view is hidden in the creative inventory
            MacabreParasitePet.MacabreParasitePetView.SHOWN = () -> !(Minecraft.getInstance().gui.screen() instanceof CreativeModeInventoryScreen);
        }
    }

    /**
     * Returns 0 when there is no local player, so a caller that gets a non-zero value can rely on
     * Minecraft.getInstance().player being set.
     */
    private static int state() {
        final LocalPlayer p = Minecraft.getInstance().player;
        return p == null ? 0 : MacabreParasitePet.state(p);
    }

    @SubscribeEvent
    public static void onInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof InventoryScreen screen) {
            retch = new MacabreButton(0, 0, 64, 14, Component.literal("Retch"),
                    b -> ClientPacketDistributor.sendToServer(new MacabreParasitePet.VomitMsg()), MacabreButton.FLESH);
            retch.setTooltip(Tooltip.create(Component.literal("Vomit the parasite out (2 hearts, hunger)")));
            event.addListener(retch);
            place(screen);
        }
    }

    private static int panelX(InventoryScreen screen) {
        // With the panel 70 wide, -72 leaves a 2-pixel gap to the inventory's left edge.
        return screen.recipeBookComponent.isVisible() ? 174 : -72;
    }

    private static void place(InventoryScreen screen) {
        final int px = panelX(screen);
        for (Slot slot : screen.getMenu().slots) {
            if (slot instanceof MacabreParasitePet.PetSlot ps) {
                // The first 8 slots form two columns of four, the rest fill a third column
                final int i = ps.getContainerSlot();
                final int col = i < 8 ? i / 4 : 2;
                final int row = i < 8 ? i % 4 : i - 8;
                ps.x = px + 6 + col * 18;
                ps.y = 8 + row * 18;
            }
        }
        if (retch == null) {
            return;
        }
        // Button coordinates are absolute, so leftPos and topPos are added; topPos + 88 is the
        // panel's top (2) plus its height (84) plus a 2-pixel gap.
        retch.setX(screen.getLeftPos() + px + 3);
        retch.setY(screen.getTopPos() + 2 + 84 + 2);
        // Because onRenderPre calls place() every frame, visibility follows state changes while
        // the screen stays open.
        retch.visible = state() > 0;
    }

    private static int spriteX(InventoryScreen screen) {
        // Sprite x relative to leftPos: -84 beside the left panel, 228 beside the right one; both
        // draw sites shift it a further 2 pixels left.
        return panelX(screen) == -72 ? -84 : 228;
    }

    @SubscribeEvent
    public static void onBackground(ScreenEvent.Render.Background event) {
        if (event.getScreen() instanceof InventoryScreen screen && state() != 0) {
            place(screen);
            final GuiGraphicsExtractor g = event.getGuiGraphics();
            final int x = screen.getLeftPos();
            final int y = screen.getTopPos();
            g.blit(RenderPipelines.GUI_TEXTURED, PANEL, x + panelX(screen), y + 2, 0.0F, 0.0F, 70, 84, 70, 84);
            // Animates twice as fast while starving
            final int ticks = Minecraft.getInstance().player.tickCount;
            // state() is non-zero here, so player is set. Example: tickCount 37 gives frame 18 % 8
            // = 2 (v = 96) normally, and 37 % 8 = 5 (v = 240) when state is 2.
            final int frame = (state() == 2 ? ticks : ticks / 2) % 8;
            g.blit(RenderPipelines.GUI_TEXTURED, SPRITE, x + spriteX(screen) - 2, y - 14 - 20, 0.0F, frame * 48, 32, 48,
                    32, 384);
        }
    }

    @SubscribeEvent
    public static void onRenderPre(ScreenEvent.Render.Pre event) {
        if (event.getScreen() instanceof InventoryScreen screen) {
            place(screen);
        }
    }

    @SubscribeEvent
    public static void onRenderPost(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof InventoryScreen screen && state() != 0) {
            // Same rectangle as the sprite blit in onBackground: 32x48 at spriteX - 2 and topPos -
            // 34.
            final int x = screen.getLeftPos() + spriteX(screen) - 2;
            final int y = screen.getTopPos() - 34;
            if (event.getMouseX() >= x && event.getMouseX() < x + 32 && event.getMouseY() >= y
                    && event.getMouseY() < y + 48) {
                event.getGuiGraphics()
                        .setComponentTooltipForNextFrame(Minecraft.getInstance().font,
                        List.of(Component.literal("\u00a74Inventory Parasite"),
                        Component.literal(state() == 2 ? "\u00a7cStarving - it feeds on you"
                        : "\u00a77Fed. Keep organs in its column.")), event.getMouseX(), event.getMouseY());
            }
        }
    }
}
