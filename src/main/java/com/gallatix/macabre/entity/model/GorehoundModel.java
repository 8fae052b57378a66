/*
 * Supplies GeckoLib with constant resource identifiers for GorehoundEntity. The night variant's
 * model reuses these model and animation ids, so changing them changes both.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GorehoundEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GorehoundModel extends GeoModel<GorehoundEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gorehound");
	}

	@Override
	public Identifier getAnimationResource(GorehoundEntity animatable) {
		return Identifier.parse("macabre:gorehound");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only this texture belongs to the day variant.
		return Identifier.parse("macabre:textures/entities/gorehound.png");
	}
}
