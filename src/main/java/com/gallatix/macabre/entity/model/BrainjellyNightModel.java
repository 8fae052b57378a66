/*
 * Uses the same model and animation ids as BrainjellyModel, "macabre:brainjelly", so both mobs
 * share geometry and animations. They differ only in the separate night texture path returned
 * here.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BrainjellyNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BrainjellyNightModel extends GeoModel<BrainjellyNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:brainjelly");
	}

	@Override
	public Identifier getAnimationResource(BrainjellyNightEntity animatable) {
		return Identifier.parse("macabre:brainjelly");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/brainjellynight.png");
	}
}
