/*
 * Registers nine in-game keyboard keybinds, "key.macabre.eye_slot_1" to "_9", when the client
 * registers key mappings, and keeps them in a public static array. MacabreEyeScreen reads that
 * array to label its slots. Also attaches MacabreEyeScreen to EYE_MENU.
 */
package com.gallatix.macabrefix.eye.client;

import com.gallatix.macabrefix.MacabreNewContent;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Client-side setup: registers the nine eye-slot keybinds and binds
 * {@link com.gallatix.macabrefix.MacabreNewContent#EYE_MENU} to a screen.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreEyeClient {

    private MacabreEyeClient() {}

    /** Default key codes for the nine eye-slot keybinds ("key.macabre.eye_slot_N"). */
    private static final int[] DEFAULT_KEYS = {
            29, 27, 6,
            25, 5, 17,
            16, 54, 55
    };

    /**
     * Entries stay null until onRegisterKeys runs, so readers null-check each one before use.
     */
    public static final KeyMapping[] SLOT_KEYS = new KeyMapping[9];

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        for (int i = 0; i < SLOT_KEYS.length; i++) {
            // Slots past the end of DEFAULT_KEYS start unbound. With both arrays nine long, each
            // slot gets its listed default.
            int key = i < DEFAULT_KEYS.length ? DEFAULT_KEYS[i] : InputConstants.UNKNOWN.getValue();
            // All nine mappings use the same "macabre:macabre" category identifier and only work
            // while in game.
            SLOT_KEYS[i] = new KeyMapping(
                    "key.macabre.eye_slot_" + (i + 1),
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYBOARD,
                    key,
                    new KeyMapping.Category(Identifier.fromNamespaceAndPath("macabre", "macabre"))
            );
            event.register(SLOT_KEYS[i]);
        }
    }

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(MacabreNewContent.EYE_MENU, MacabreEyeScreen::new);
    }
}
