/*
 * Supplies GeckoLib with constant resource identifiers for GorebatEntity. GorebatNightModel
 * returns these same model and animation ids, so edits to those shared files affect both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GorebatEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GorebatModel extends GeoModel<GorebatEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gorebat");
	}

	@Override
	public Identifier getAnimationResource(GorebatEntity animatable) {
		return Identifier.parse("macabre:gorebat");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture is the only resource specific to the day variant.
		return Identifier.parse("macabre:textures/entities/gorebat.png");
	}
}
