/*
 * A client-only subscriber that binds the Construct menu type to ConstructScreen, so opening that
 * menu on the client shows that screen.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreConstruct;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreConstructClient {
    private MacabreConstructClient() {
    }

    /**
     * Binds the Construct menu to its screen.
     */
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(MacabreConstruct.MENU, ConstructScreen::new);
    }
}
