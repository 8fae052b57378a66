/*
 * Supplies the BlindballoonEntity assets to GeckoLib. The model and animation both resolve to
 * "macabre:blindballoon", and the texture is one fixed PNG path regardless of render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BlindballoonEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BlindballoonModel extends GeoModel<BlindballoonEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:blindballoon");
	}

	@Override
	public Identifier getAnimationResource(BlindballoonEntity animatable) {
		return Identifier.parse("macabre:blindballoon");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/blindballoon.png");
	}
}
