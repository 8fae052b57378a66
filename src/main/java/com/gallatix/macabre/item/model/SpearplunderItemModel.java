/*
 * Names the animation, geometry and texture resources GeckoLib loads for this item, all under the
 * macabre namespace. No method reads its argument, so the result never varies.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.SpearplunderItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class SpearplunderItemModel extends GeoModel<SpearplunderItem> {
	@Override
	public Identifier getAnimationResource(SpearplunderItem animatable) {
		return Identifier.parse("macabre:animations/spearplunder.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// The texture below is drawn onto the geometry read from this file.
		return Identifier.parse("macabre:geo/spearplunder.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/spearplunder.png");
	}
}
