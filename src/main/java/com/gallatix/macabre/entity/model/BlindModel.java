/*
 * Points GeckoLib at the BlindEntity assets. The model and animation share the id "macabre:blind",
 * and the texture is a constant PNG path, the same for every instance.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BlindEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BlindModel extends GeoModel<BlindEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:blind");
	}

	@Override
	public Identifier getAnimationResource(BlindEntity animatable) {
		return Identifier.parse("macabre:blind");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/blind.png");
	}
}
