/*
 * Supplies GeckoLib with the BaloonEyeEntity assets. The model and animation both use
 * "macabre:balooneye", and the texture is one constant PNG path regardless of render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BaloonEyeEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BaloonEyeModel extends GeoModel<BaloonEyeEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:balooneye");
	}

	@Override
	public Identifier getAnimationResource(BaloonEyeEntity animatable) {
		return Identifier.parse("macabre:balooneye");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/balooneye.png");
	}
}
