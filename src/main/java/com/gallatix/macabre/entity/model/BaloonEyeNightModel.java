/*
 * Reuses the same model and animation ids as BaloonEyeModel, "macabre:balooneye", so the two mobs
 * share geometry and animations. Only the night texture path differs.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BaloonEyeNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BaloonEyeNightModel extends GeoModel<BaloonEyeNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:balooneye");
	}

	@Override
	public Identifier getAnimationResource(BaloonEyeNightEntity animatable) {
		return Identifier.parse("macabre:balooneye");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/balooneyenight.png");
	}
}
