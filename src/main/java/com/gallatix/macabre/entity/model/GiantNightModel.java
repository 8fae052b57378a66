/*
 * Gives GiantNightEntity the geometry and animation ids of the day giant and swaps in the
 * giantnight texture. The render state and entity arguments are not read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GiantNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GiantNightModel extends GeoModel<GiantNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:giant");
	}

	@Override
	public Identifier getAnimationResource(GiantNightEntity animatable) {
		return Identifier.parse("macabre:giant");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/giantnight.png");
	}
}
