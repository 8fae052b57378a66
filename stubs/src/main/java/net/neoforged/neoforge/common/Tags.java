// Stand-in for the loader's Tags: the common "c:" tags.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class Tags {
	public static class Items {
		public static final TagKey<Item> TOOLS_SHEAR = tag("tools/shear");

		private static TagKey<Item> tag(String name) {
			return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", name));
		}
	}
}
