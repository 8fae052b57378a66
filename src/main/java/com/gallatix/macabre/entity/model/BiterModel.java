/*
 * Points GeckoLib at fixed model, animation and texture resources for the biter, so every biter
 * draws with the same texture; nothing is read from the entity or the render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BiterEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BiterModel extends GeoModel<BiterEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:biter");
	}

	@Override
	public Identifier getAnimationResource(BiterEntity animatable) {
		return Identifier.parse("macabre:biter");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/biter.png");
	}
}
