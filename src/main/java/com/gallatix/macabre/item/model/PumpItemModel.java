/*
 * Gives GeckoLib constant animation, geometry and texture locations for PumpItem, all under the
 * gorepump base name in the macabre namespace. Neither the item nor the render state affects the
 * result.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.PumpItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class PumpItemModel extends GeoModel<PumpItem> {
	@Override
	public Identifier getAnimationResource(PumpItem animatable) {
		// Clip names looked up at runtime must exist inside this file.
		return Identifier.parse("macabre:animations/gorepump.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/gorepump.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/gorepump.png");
	}
}
