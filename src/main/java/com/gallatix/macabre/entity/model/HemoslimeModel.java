/*
 * Supplies GeckoLib with constant resource identifiers for HemoslimeEntity. HemoslimeNightModel
 * returns these same model and animation ids, so edits to the shared files affect both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HemoslimeEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HemoslimeModel extends GeoModel<HemoslimeEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:hemoslime");
	}

	@Override
	public Identifier getAnimationResource(HemoslimeEntity animatable) {
		return Identifier.parse("macabre:hemoslime");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture is the only resource specific to the day variant.
		return Identifier.parse("macabre:textures/entities/hemoslime.png");
	}
}
