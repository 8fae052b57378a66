/*
 * Supplies GeckoLib with constant resource identifiers for FattyEntity. The same ids are also
 * returned by the night variant's model, so changing them changes both.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.FattyEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FattyModel extends GeoModel<FattyEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:fatty");
	}

	@Override
	public Identifier getAnimationResource(FattyEntity animatable) {
		return Identifier.parse("macabre:fatty");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only this texture is specific to the day variant.
		return Identifier.parse("macabre:textures/entities/fatty.png");
	}
}
