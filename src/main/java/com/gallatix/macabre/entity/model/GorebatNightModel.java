/*
 * Gives GorebatNightEntity the geometry and animation ids of the day gorebat and changes only the
 * texture. Any edit to the shared gorebat model or animation therefore shows on both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GorebatNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GorebatNightModel extends GeoModel<GorebatNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gorebat");
	}

	@Override
	public Identifier getAnimationResource(GorebatNightEntity animatable) {
		return Identifier.parse("macabre:gorebat");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/gorebatnight.png");
	}
}
