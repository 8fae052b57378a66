/*
 * Returns constant GeckoLib resource identifiers for GomoriaArmorItem in the macabre namespace.
 * The argument is never consulted, so the choice of assets does not depend on item or render
 * state.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.GomoriaArmorItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class GomoriaArmorModel extends GeoModel<GomoriaArmorItem> {
	@Override
	public Identifier getAnimationResource(GomoriaArmorItem object) {
		return Identifier.parse("macabre:animations/gomoriarmor.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/gomoriarmor.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		// The texture spells gomoriaarmor, while the animation and geometry spell gomoriarmor;
		// each string must match its own file name.
		return Identifier.parse("macabre:textures/item/gomoriaarmor.png");
	}
}
