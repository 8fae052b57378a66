package com.gallatix.macabre.init;

import com.gallatix.macabre.client.gui.ToothguiScreen;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.api.distmarker.Dist;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.Minecraft;

@EventBusSubscriber(Dist.CLIENT)
public class MacabreModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		event.register(MacabreModMenus.TOOTHGUI.get(), ToothguiScreen::new);
	}

	/**
	 * A text box update from the server is written into the open mod menu's state under "text:" and the box name; other screens ignore it.
	 */
	public static void handleTextBoxMessage(MacabreModMenus.GuiSyncMessage message) {
		if (Minecraft.getInstance().gui.screen() instanceof AbstractContainerScreen<?> screen && screen.getMenu() instanceof MacabreModMenus.MenuAccessor menu)
			menu.getMenuState().put("text:" + message.editbox(), message.value());
	}
}
