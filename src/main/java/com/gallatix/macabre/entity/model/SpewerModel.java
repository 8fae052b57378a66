/*
 * Maps SpewerEntity to fixed GeckoLib assets: macabre:spewer for the model and its animations, and
 * spewer.png under textures/entities for the skin. No method reads its argument, so every spewer
 * renders identically.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SpewerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SpewerModel extends GeoModel<SpewerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:spewer");
	}

	@Override
	public Identifier getAnimationResource(SpewerEntity animatable) {
		return Identifier.parse("macabre:spewer");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/spewer.png");
	}
}
