/*
 * Tells GeckoLib where to find the animation, geometry and texture for GrossbowItem. Each method
 * parses a fixed macabre identifier, and the three paths share the grossbow base name under
 * different asset folders.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.GrossbowItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class GrossbowItemModel extends GeoModel<GrossbowItem> {
	@Override
	public Identifier getAnimationResource(GrossbowItem animatable) {
		// Animation clips are loaded from this file by the names that the item requests.
		return Identifier.parse("macabre:animations/grossbow.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/grossbow.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/grossbow.png");
	}
}
