/*
 * Supplies GeckoLib with constant resource identifiers for GargamawMinionEntity. The arguments are
 * not read, so every minion looks alike. Its ids are separate from the ones GargamawModel returns.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GargamawMinionEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GargamawMinionModel extends GeoModel<GargamawMinionEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gargamawminion");
	}

	@Override
	public Identifier getAnimationResource(GargamawMinionEntity animatable) {
		return Identifier.parse("macabre:gargamawminion");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture path differs from the bare model id by its folder and .png extension.
		return Identifier.parse("macabre:textures/entities/gargamawminion.png");
	}
}
