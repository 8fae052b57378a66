/*
 * Gives FlyNightEntity the geometry and animation ids of the day fly and changes only the texture
 * path. Any change to the shared fly model or animation files therefore affects both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.FlyNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FlyNightModel extends GeoModel<FlyNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:fly");
	}

	@Override
	public Identifier getAnimationResource(FlyNightEntity animatable) {
		return Identifier.parse("macabre:fly");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/flynight.png");
	}
}
