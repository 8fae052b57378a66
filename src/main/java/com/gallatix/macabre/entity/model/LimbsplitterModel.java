/*
 * Supplies GeckoLib with constant resource identifiers for LimbsplitterEntity.
 * LimbsplitterNightModel returns these same model and animation ids, so edits to those files reach
 * both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.LimbsplitterEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class LimbsplitterModel extends GeoModel<LimbsplitterEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:limbsplitter");
	}

	@Override
	public Identifier getAnimationResource(LimbsplitterEntity animatable) {
		return Identifier.parse("macabre:limbsplitter");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only this texture is specific to the day variant.
		return Identifier.parse("macabre:textures/entities/limbsplitter.png");
	}
}
