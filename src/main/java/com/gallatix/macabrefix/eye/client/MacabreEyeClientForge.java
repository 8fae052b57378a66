package com.gallatix.macabrefix.eye.client;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.eye.MacabreEyeNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client-side wiring:
 * <ul>
 *   <li>The small "eye" button added to the player inventory and creative screens on screen init.</li>
 *   <li>Per-tick polling of the nine slot keybinds, forwarding each press to the server.</li>
 * </ul>
 * The keybinds themselves are registered in {@link MacabreEyeClient} (shared with the screen).
 * Messages to the server are sent through {@link MacabreEyeNet}.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreEyeClientForge {

    private MacabreEyeClientForge() {}

    /** Adds the eye button to the vanilla player-inventory / creative screen. */
    @SubscribeEvent
    public static void onInventoryInit(final ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof InventoryScreen inv) {
            // On the survival inventory the button has a fixed position. A null creative screen
            // means extractContents never moves or hides it.
            event.addListener(new EyeButton(inv.getLeftPos() + 152, inv.getTopPos() + 62, null));
        } else if (event.getScreen() instanceof CreativeModeInventoryScreen cre) {
            // The creative screen is passed in so the button can follow tab changes at draw time.
            event.addListener(new EyeButton(cre.getLeftPos() + 152, cre.getTopPos() + 62, cre));
        }
    }

    /** Polls each of the nine slot keybinds every client tick and forwards presses to the server. */
    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        // With no player no use is sent and consumeClick is not called, so pending clicks stay
        // queued until a player exists.
        if (Minecraft.getInstance().player == null) return;
        for (int i = 0; i < MacabreEyeClient.SLOT_KEYS.length; i++) {
            // This uses while rather than if because consumeClick yields one queued press per
            // call. Several presses within one tick each send their own use message, and a null
            // entry skips that slot.
            while (MacabreEyeClient.SLOT_KEYS[i] != null
                    && MacabreEyeClient.SLOT_KEYS[i].consumeClick()) {
                MacabreEyeNet.sendUse(i);
            }
        }
    }

    private static final class EyeButton extends AbstractButton {
        private final CreativeModeInventoryScreen creative;

        EyeButton(int x, int y, CreativeModeInventoryScreen creative) {
            super(x, y, 16, 16, Component.translatable("container.macabre.eye_inv"));
            this.creative = creative;
        }

        @Override
        public void onPress(final InputWithModifiers input) {
            MacabreEyeNet.sendOpen();
        }

        /** Is the given screen showing the inventory tab (so the off-hand slot 40 is present)? */
        private boolean isInventoryTab(final AbstractContainerScreen<?> screen) {
            if (Minecraft.getInstance().player == null) return false;
            for (final Slot slot : screen.getMenu().slots) {
                // The player inventory container with slot 40 marks the inventory tab. Other
                // creative tabs do not hold that slot.
                if (slot.container == Minecraft.getInstance().player.getInventory()
                        && slot.getContainerSlot() == 40) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void extractContents(final GuiGraphicsExtractor g, final int mx, final int my,
                                       final float partial) {
            if (creative != null) {
                final boolean onInvTab = isInventoryTab(creative);
                // On other tabs the button is inactive and not drawn. Its position is reset every
                // frame from the screen's current left/top, overriding the constructor
                // coordinates.
                active = onInvTab;
                if (!onInvTab) return;
                setX(creative.getLeftPos() + 134);
                setY(creative.getTopPos() + 20);
            }
            g.item(new ItemStack((ItemLike) MacabreModItems.EYE.get()), getX(), getY());
            if (isHoveredOrFocused()) {
                // A translucent white overlay (alpha 0x55) over the 16x16 icon marks hover or
                // focus.
                g.fill(getX(), getY(), getX() + 16, getY() + 16, 0x55FFFFFF);
            }
        }

        @Override
        protected void updateWidgetNarration(final NarrationElementOutput narration) {
            defaultButtonNarrationText(narration);
        }
    }
}
