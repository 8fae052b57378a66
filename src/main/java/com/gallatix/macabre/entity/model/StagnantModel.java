/*
 * Resolves StagnantEntity to constant GeckoLib assets: macabre:stagnant for the model and
 * animations, and stagnant.png under textures/entities for the texture. The render state and
 * entity arguments are never used, so the output never changes.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.StagnantEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class StagnantModel extends GeoModel<StagnantEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:stagnant");
	}

	@Override
	public Identifier getAnimationResource(StagnantEntity animatable) {
		return Identifier.parse("macabre:stagnant");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/stagnant.png");
	}
}
