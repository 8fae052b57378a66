package com.gallatix.macabrefix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Client-side Blood Moon overlay: while the synced flag is set and the player is inside The Pit,
 * tints the screen red. Hidden when the HUD is hidden; purely visual.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreBloodMoonClient {
    private static final ResourceKey<Level> THE_PIT = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("macabre", "the_pit"));
    /**
     * Stays at its last value; leaving The Pit does not clear it, the dimension check just hides
     * the tint.
     */
    private static boolean active;

    private MacabreBloodMoonClient() {
    }

    public static void setActive(final boolean value) {
        active = value;
    }

    @SubscribeEvent
    public static void onRenderGui(final RenderGuiEvent.Post event) {
        final Minecraft mc = Minecraft.getInstance();
        // The null checks must come before dimension() is read.
        if (!active || mc.player == null || mc.level == null || mc.level.dimension() != THE_PIT || mc.gui.hud.isHidden()) {
            return;
        }
        // The alpha of 0x33 (about 20%) keeps the world visible under the red.
        event.getGuiGraphics().fill(0, 0, event.getGuiGraphics().guiWidth(), event.getGuiGraphics().guiHeight(), 0x33A00000);
    }
}
