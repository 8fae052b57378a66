/*
 * Returns constant GeckoLib resources for SmiteEntity: the short id macabre:smite for geometry and
 * animation, and a full texture path ending in smite.png. The render state and entity passed in
 * are not consulted.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SmiteEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SmiteModel extends GeoModel<SmiteEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:smite");
	}

	@Override
	public Identifier getAnimationResource(SmiteEntity animatable) {
		return Identifier.parse("macabre:smite");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/smite.png");
	}
}
