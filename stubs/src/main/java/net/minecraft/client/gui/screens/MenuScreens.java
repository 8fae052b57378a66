// Stand-in for the game's MenuScreens: which screen shows which menu type, and opening it.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

	static {
		// Only four menu types are registered, where the game maps every vanilla menu type to a
		// screen. For any other type, getConstructor returns null and open returns null without
		// opening anything.
		register(MenuType.ENCHANTMENT, EnchantmentScreen::new);
		register(MenuType.MERCHANT, MerchantScreen::new);
		register(MenuType.HOPPER, net.minecraft.client.gui.screens.inventory.HopperScreen::new);
		register(MenuType.FURNACE, net.minecraft.client.gui.screens.inventory.FurnaceScreen::new);
	}

	private MenuScreens() {
	}

	public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
		SCREENS.put(type, factory);
	}

	@SuppressWarnings("unchecked")
	public static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(MenuType<T> type) {
		return (ScreenConstructor<T, ?>) SCREENS.get(type);
	}

	public static Map<MenuType<?>, ScreenConstructor<?, ?>> screens() {
		return SCREENS;
	}

	/** Opens the screen registered for the menu's type on the client; returns it, or null when none is registered. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Screen open(AbstractContainerMenu menu, Inventory inventory, Component title) {
		ScreenConstructor constructor = SCREENS.get(menu.getType());
		Minecraft mc = Minecraft.getInstance();
		if (constructor == null || mc == null) return null;
		Screen screen = constructor.create(menu, inventory, title);
		mc.gui.setScreen(screen);
		return screen;
	}

	@FunctionalInterface
	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
		U create(T menu, Inventory inventory, Component title);
	}
}
