/*
 * Resolves SkinmawEntity to fixed GeckoLib assets: macabre:skinmaw for both the model and its
 * animations, and skinmaw.png for the texture. SkinmawNightModel reads the same model and
 * animation id, so changes to them reach both entity types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SkinmawEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SkinmawModel extends GeoModel<SkinmawEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:skinmaw");
	}

	@Override
	public Identifier getAnimationResource(SkinmawEntity animatable) {
		return Identifier.parse("macabre:skinmaw");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/skinmaw.png");
	}
}
