// Stand-in for the loader's RegisterClientExtensionsEvent: the mod-bus event that attaches client hooks to items.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
	private static final Map<Item, IClientItemExtensions> ITEMS = new LinkedHashMap<>();

	public RegisterClientExtensionsEvent() {
	}

	public void registerItem(IClientItemExtensions extensions, Item... items) {
		for (Item item : items) ITEMS.put(item, extensions);
	}

	/** The hooks registered for the item, or the defaults. */
	public static IClientItemExtensions of(Item item) {
		return ITEMS.getOrDefault(item, IClientItemExtensions.DEFAULT);
	}

	public static Map<Item, IClientItemExtensions> items() {
		return ITEMS;
	}
}
