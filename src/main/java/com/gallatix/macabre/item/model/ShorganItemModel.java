/*
 * Gives GeckoLib fixed paths for this item's animation, geometry and texture in the macabre
 * namespace. The same three files are returned whatever item or render state is passed.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ShorganItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ShorganItemModel extends GeoModel<ShorganItem> {
	@Override
	public Identifier getAnimationResource(ShorganItem animatable) {
		return Identifier.parse("macabre:animations/shorgan.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// The geometry file must carry the bone names that the animation file drives.
		return Identifier.parse("macabre:geo/shorgan.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/shorgan.png");
	}
}
