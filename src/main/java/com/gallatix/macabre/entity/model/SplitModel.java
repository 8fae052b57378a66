/*
 * Supplies SplitEntity with fixed GeckoLib resources: macabre:split for geometry and animation,
 * and split.png for the texture. SplitNightModel points at the same geometry and animation id, so
 * one asset pair backs both types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SplitEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SplitModel extends GeoModel<SplitEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:split");
	}

	@Override
	public Identifier getAnimationResource(SplitEntity animatable) {
		return Identifier.parse("macabre:split");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/split.png");
	}
}
