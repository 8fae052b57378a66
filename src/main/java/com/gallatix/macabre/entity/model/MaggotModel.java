/*
 * Supplies GeckoLib with constant resource identifiers for MaggotEntity. MaggotNightModel returns
 * these same model and animation ids, so edits reach both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MaggotEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MaggotModel extends GeoModel<MaggotEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:maggot");
	}

	@Override
	public Identifier getAnimationResource(MaggotEntity animatable) {
		return Identifier.parse("macabre:maggot");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only this texture belongs to the day variant.
		return Identifier.parse("macabre:textures/entities/maggot.png");
	}
}
