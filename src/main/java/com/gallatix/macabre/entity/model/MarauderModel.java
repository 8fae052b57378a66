/*
 * Supplies GeckoLib with constant resource identifiers for MarauderEntity. The night variant's
 * model returns these same model and animation ids, so changing them changes both.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MarauderEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MarauderModel extends GeoModel<MarauderEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:marauder");
	}

	@Override
	public Identifier getAnimationResource(MarauderEntity animatable) {
		return Identifier.parse("macabre:marauder");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture is the only resource specific to the day variant.
		return Identifier.parse("macabre:textures/entities/marauder.png");
	}
}
