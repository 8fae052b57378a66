/*
 * Gives ScalperNightEntity the same geometry and animations as ScalperEntity by reusing the id
 * macabre:scalper, and swaps in scalpernight.png as the texture. That texture path is the only
 * resource that separates the two renderings.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.ScalperNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ScalperNightModel extends GeoModel<ScalperNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:scalper");
	}

	@Override
	public Identifier getAnimationResource(ScalperNightEntity animatable) {
		return Identifier.parse("macabre:scalper");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/scalpernight.png");
	}
}
