/*
 * Tells GeckoLib where ValamonGutWhipItem's animation, geometry and texture live by parsing
 * constant macabre identifiers. The animation and geometry share the valamongutwhip2 name, and the
 * texture is named valamongutwhip.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonGutWhipItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ValamonGutWhipItemModel extends GeoModel<ValamonGutWhipItem> {
	@Override
	public Identifier getAnimationResource(ValamonGutWhipItem animatable) {
		return Identifier.parse("macabre:animations/valamongutwhip2.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// Bone names in this geometry must match those that valamongutwhip2.animation.json
		// animates.
		return Identifier.parse("macabre:geo/valamongutwhip2.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/valamongutwhip.png");
	}
}
