/*
 * Supplies GeckoLib with constant resource identifiers for MolarEntity. All three getters ignore
 * their arguments and parse fixed strings, so every molar renders with identical resources.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MolarEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MolarModel extends GeoModel<MolarEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:molar");
	}

	@Override
	public Identifier getAnimationResource(MolarEntity animatable) {
		return Identifier.parse("macabre:molar");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/molar.png");
	}
}
