/*
 * Supplies GeckoLib with constant resource identifiers for HemorEntity. All three getters ignore
 * their arguments and parse fixed strings, so every hemor renders with the same resources.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HemorEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HemorModel extends GeoModel<HemorEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:hemor");
	}

	@Override
	public Identifier getAnimationResource(HemorEntity animatable) {
		return Identifier.parse("macabre:hemor");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/hemor.png");
	}
}
