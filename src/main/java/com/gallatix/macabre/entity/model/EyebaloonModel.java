/*
 * Points GeckoLib at the EyebaloonEntity assets. The model and animation share the id
 * "macabre:eyebaloon", and the texture is one constant PNG path, the same for every instance and
 * render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.EyebaloonEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class EyebaloonModel extends GeoModel<EyebaloonEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:eyebaloon");
	}

	@Override
	public Identifier getAnimationResource(EyebaloonEntity animatable) {
		return Identifier.parse("macabre:eyebaloon");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/eyebaloon.png");
	}
}
