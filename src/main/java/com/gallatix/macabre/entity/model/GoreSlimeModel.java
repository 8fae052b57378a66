/*
 * Supplies GeckoLib with constant resource identifiers for GoreSlimeEntity. The ids are fixed
 * strings parsed on each call, so nothing depends on the slime instance or on its state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GoreSlimeEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GoreSlimeModel extends GeoModel<GoreSlimeEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:goreslime");
	}

	@Override
	public Identifier getAnimationResource(GoreSlimeEntity animatable) {
		return Identifier.parse("macabre:goreslime");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/goreslime.png");
	}
}
