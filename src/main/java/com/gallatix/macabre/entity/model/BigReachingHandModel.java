/*
 * Maps BigReachingHandEntity to its GeckoLib assets. The model and animation both resolve to
 * "macabre:bigreachinghand", and the texture to a fixed PNG path used for every render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BigReachingHandEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BigReachingHandModel extends GeoModel<BigReachingHandEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:bigreachinghand");
	}

	@Override
	public Identifier getAnimationResource(BigReachingHandEntity animatable) {
		return Identifier.parse("macabre:bigreachinghand");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/bigreachinghand.png");
	}
}
