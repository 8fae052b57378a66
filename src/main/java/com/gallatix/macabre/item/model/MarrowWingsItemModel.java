/*
 * Points GeckoLib at the cursedwings animation, geometry and texture for MarrowWingsItem. Every
 * lookup returns the same identifier whatever its argument, so the item name and asset names
 * differ by design of these constants alone.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.MarrowWingsItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class MarrowWingsItemModel extends GeoModel<MarrowWingsItem> {
	@Override
	public Identifier getAnimationResource(MarrowWingsItem animatable) {
		return Identifier.parse("macabre:animations/cursedwings.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// The geometry and animation files must agree on bone names for the clips to apply.
		return Identifier.parse("macabre:geo/cursedwings.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/cursedwings.png");
	}
}
