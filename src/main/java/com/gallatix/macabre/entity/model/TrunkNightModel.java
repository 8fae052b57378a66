/*
 * Renders TrunkNightEntity with the geometry and animations of TrunkEntity through the shared id
 * macabre:trunk, and with a separate texture, trunknight.png. The texture path is the only output
 * that differs from TrunkModel.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.TrunkNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class TrunkNightModel extends GeoModel<TrunkNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:trunk");
	}

	@Override
	public Identifier getAnimationResource(TrunkNightEntity animatable) {
		return Identifier.parse("macabre:trunk");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/trunknight.png");
	}
}
