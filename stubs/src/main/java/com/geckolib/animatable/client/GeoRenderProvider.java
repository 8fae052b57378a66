// Stand-in for GeckoLib's GeoRenderProvider: what an animated item hands out to draw itself.
package com.geckolib.animatable.client;

import com.geckolib.animatable.GeoItem;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.GeoItemRenderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface GeoRenderProvider {
	GeoRenderProvider DEFAULT = new GeoRenderProvider() {
	};

	default GeoItemRenderer<?> getGeoItemRenderer() {
		return null;
	}

	default GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack stack, EquipmentSlot slot) {
		return null;
	}

	/** The provider the item registered through GeoItem.createGeoRenderer (asked once per item), or DEFAULT. */
	static GeoRenderProvider of(Item item) {
		return Providers.BY_ITEM.computeIfAbsent(item, i -> {
			GeoRenderProvider[] found = {DEFAULT};
			if (i instanceof GeoItem geo) geo.createGeoRenderer(p -> found[0] = p);
			return found[0];
		});
	}

	final class Providers {
		private static final Map<Item, GeoRenderProvider> BY_ITEM = new HashMap<>();

		private Providers() {
		}
	}
}
