/*
 * On the client only, binds the autopsy and transmutation menu types to their screen classes; this
 * relies on both menu fields having been set by their registry events before screens are
 * registered.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.AutopsyScreen;
import com.gallatix.macabrefix.client.TransmutationScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreAutopsyClient {
    private MacabreAutopsyClient() {}

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(MacabreAutopsy.MENU, AutopsyScreen::new);
        event.register(MacabreTransmutation.MENU, TransmutationScreen::new);
    }
}
