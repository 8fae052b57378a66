/*
 * Returns constant GeckoLib resources for SalivaEntity: macabre:saliva for geometry and animation,
 * and saliva.png for the texture. SalivaNightModel reuses the same geometry and animation id, so
 * editing those assets changes both types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SalivaEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SalivaModel extends GeoModel<SalivaEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:saliva");
	}

	@Override
	public Identifier getAnimationResource(SalivaEntity animatable) {
		return Identifier.parse("macabre:saliva");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/saliva.png");
	}
}
