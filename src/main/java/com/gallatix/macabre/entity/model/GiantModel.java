/*
 * Supplies GeckoLib with constant resource identifiers for GiantEntity. GiantNightModel returns
 * the same model and animation ids, so edits to those files reach both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GiantEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GiantModel extends GeoModel<GiantEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:giant");
	}

	@Override
	public Identifier getAnimationResource(GiantEntity animatable) {
		return Identifier.parse("macabre:giant");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only this texture belongs to the day variant.
		return Identifier.parse("macabre:textures/entities/giant.png");
	}
}
