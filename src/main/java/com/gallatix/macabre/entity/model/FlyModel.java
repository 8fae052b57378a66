/*
 * Supplies GeckoLib with constant resource identifiers for FlyEntity. The night variant reuses the
 * same fly model and animation ids, so both depend on those shared files.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.FlyEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FlyModel extends GeoModel<FlyEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:fly");
	}

	@Override
	public Identifier getAnimationResource(FlyEntity animatable) {
		return Identifier.parse("macabre:fly");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture is the only resource specific to the day variant.
		return Identifier.parse("macabre:textures/entities/fly.png");
	}
}
