/*
 * Supplies GeckoLib with constant resource identifiers for LurkerEntity. The model and animation
 * share the id macabre:lurker and the texture has its own path. None of them depends on the
 * arguments.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.LurkerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class LurkerModel extends GeoModel<LurkerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:lurker");
	}

	@Override
	public Identifier getAnimationResource(LurkerEntity animatable) {
		return Identifier.parse("macabre:lurker");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/lurker.png");
	}
}
