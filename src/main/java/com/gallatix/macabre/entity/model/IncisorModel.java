/*
 * Supplies GeckoLib with constant resource identifiers for IncisorEntity. The ids are fixed
 * strings parsed on every call, and nothing depends on the incisor instance or its state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.IncisorEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class IncisorModel extends GeoModel<IncisorEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:incisor");
	}

	@Override
	public Identifier getAnimationResource(IncisorEntity animatable) {
		return Identifier.parse("macabre:incisor");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The namespace macabre comes before the colon.
		return Identifier.parse("macabre:textures/entities/incisor.png");
	}
}
