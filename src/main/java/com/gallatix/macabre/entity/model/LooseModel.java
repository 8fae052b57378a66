/*
 * Supplies GeckoLib with constant resource identifiers for LooseEntity. The night variant reuses
 * these model and animation ids, so changing those shared files changes both.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.LooseEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class LooseModel extends GeoModel<LooseEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:loose");
	}

	@Override
	public Identifier getAnimationResource(LooseEntity animatable) {
		return Identifier.parse("macabre:loose");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture is the only resource specific to the day variant.
		return Identifier.parse("macabre:textures/entities/loose.png");
	}
}
