/*
 * Gives GorehoundNightEntity the geometry and animation ids of the day gorehound and swaps in the
 * gorehoundnight texture. Neither the render state nor the entity argument is read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GorehoundNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GorehoundNightModel extends GeoModel<GorehoundNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gorehound");
	}

	@Override
	public Identifier getAnimationResource(GorehoundNightEntity animatable) {
		return Identifier.parse("macabre:gorehound");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/gorehoundnight.png");
	}
}
