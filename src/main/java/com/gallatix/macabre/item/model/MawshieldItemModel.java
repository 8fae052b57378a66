/*
 * Returns fixed GeckoLib asset identifiers for MawshieldItem. Animation and geometry both use the
 * gargamawshield2 base name and the texture uses gargamawshield, so only the first two are tied to
 * each other by name.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.MawshieldItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class MawshieldItemModel extends GeoModel<MawshieldItem> {
	@Override
	public Identifier getAnimationResource(MawshieldItem animatable) {
		return Identifier.parse("macabre:animations/gargamawshield2.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// Bones animated by the clips in gargamawshield2.animation.json come from this geometry.
		return Identifier.parse("macabre:geo/gargamawshield2.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/gargamawshield.png");
	}
}
