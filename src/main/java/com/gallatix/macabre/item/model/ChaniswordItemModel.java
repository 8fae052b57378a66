/*
 * Maps ChaniswordItem to its GeckoLib assets by returning constant identifiers. The animation
 * lookup receives the item and the other two lookups receive the render state, but none of them
 * reads its argument.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ChaniswordItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ChaniswordItemModel extends GeoModel<ChaniswordItem> {
	@Override
	public Identifier getAnimationResource(ChaniswordItem animatable) {
		return Identifier.parse("macabre:animations/chainsword.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/chainsword.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		// The texture name differs from the geometry and animation names, so a rename must match
		// this file exactly.
		return Identifier.parse("macabre:textures/item/vchain.png");
	}
}
