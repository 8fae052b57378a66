// Stand-in for GeckoLib's GeoItem: an animated item, with one animation manager per stack id.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;

import java.util.function.Consumer;

public interface GeoItem extends GeoAnimatable {
	/** Hands the item's render provider to GeckoLib (client side). */
	default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
	}
}
