/*
 * Gives TrunkEntity constant GeckoLib resources: macabre:trunk for the model and animations, and
 * trunk.png for the texture. TrunkNightModel returns the same model and animation id, so both
 * entity types share those two assets.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.TrunkEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class TrunkModel extends GeoModel<TrunkEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:trunk");
	}

	@Override
	public Identifier getAnimationResource(TrunkEntity animatable) {
		return Identifier.parse("macabre:trunk");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/trunk.png");
	}
}
