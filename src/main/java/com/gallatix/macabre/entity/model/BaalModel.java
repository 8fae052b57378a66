/*
 * Points GeckoLib at the BaalEntity assets. The model and the animation both resolve to
 * "macabre:baal", and the texture to a fixed PNG path, the same for every instance and render
 * state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BaalEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BaalModel extends GeoModel<BaalEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:baal");
	}

	@Override
	public Identifier getAnimationResource(BaalEntity animatable) {
		return Identifier.parse("macabre:baal");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/baal.png");
	}
}
