// Stand-in for the game's MenuType (a registered kind of menu and the factory that builds it on the client).
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

/**
 * Only four menu types are registered in this stub, while the game registers many more, such as
 * chests, crafting tables and anvils.
 */
public class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<EnchantmentMenu> ENCHANTMENT = register("enchantment", EnchantmentMenu::new);
	public static final MenuType<FurnaceMenu> FURNACE = register("furnace", FurnaceMenu::new);
	public static final MenuType<MerchantMenu> MERCHANT = register("merchant", MerchantMenu::new);
	public static final MenuType<HopperMenu> HOPPER = register("hopper", HopperMenu::new);

	private final MenuSupplier<T> constructor;
	private final FeatureFlagSet requiredFeatures;

	public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
		this.constructor = constructor;
		this.requiredFeatures = requiredFeatures;
	}

	private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> factory) {
		return Registry.register(BuiltInRegistries.MENU, Identifier.withDefaultNamespace(name), new MenuType<>(factory, FeatureFlags.VANILLA_SET));
	}

	public T create(int containerId, Inventory inventory) {
		return constructor.create(containerId, inventory);
	}

	/** The factory given at construction (the loader's IContainerFactory for menus that read extra data). */
	public MenuSupplier<T> constructor() {
		return constructor;
	}

	public FeatureFlagSet requiredFeatures() {
		return requiredFeatures;
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.MENU.getKey(this);
		return "MenuType[" + (id != null ? id : "unregistered") + "]";
	}

	@FunctionalInterface
	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory inventory);
	}
}
