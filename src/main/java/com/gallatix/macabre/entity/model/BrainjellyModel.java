/*
 * Maps BrainjellyEntity to its GeckoLib assets. The model and animation share the id
 * "macabre:brainjelly", and the texture is a constant PNG path used for every render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BrainjellyEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BrainjellyModel extends GeoModel<BrainjellyEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:brainjelly");
	}

	@Override
	public Identifier getAnimationResource(BrainjellyEntity animatable) {
		return Identifier.parse("macabre:brainjelly");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/brainjelly.png");
	}
}
