/*
 * Gives SpitterEntity constant GeckoLib resources: macabre:spitter for geometry and animation, and
 * spitter.png for the texture. SpitterNightModel returns the same model and animation id, so both
 * entity types share those assets.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SpitterEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SpitterModel extends GeoModel<SpitterEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:spitter");
	}

	@Override
	public Identifier getAnimationResource(SpitterEntity animatable) {
		return Identifier.parse("macabre:spitter");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/spitter.png");
	}
}
