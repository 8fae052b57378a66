// Stand-in for the loader's Capabilities: the capabilities the loader defines.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class Capabilities {
	private Capabilities() {
	}

	public static final class Item {
		public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK = BlockCapability.createSided(id("item_handler"), handler());
		public static final EntityCapability<ResourceHandler<ItemResource>, Void> ENTITY = EntityCapability.createVoid(id("item_handler"), handler());
		public static final ItemCapability<ResourceHandler<ItemResource>, ItemAccess> ITEM = ItemCapability.create(id("item_handler"), handler(), ItemAccess.class);

		private Item() {
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private static Class<ResourceHandler<ItemResource>> handler() {
			return (Class) ResourceHandler.class;
		}

		private static Identifier id(String path) {
			return Identifier.fromNamespaceAndPath("neoforge", path);
		}
	}
}
