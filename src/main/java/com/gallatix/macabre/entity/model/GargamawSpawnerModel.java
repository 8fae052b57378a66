/*
 * Supplies GeckoLib with constant resource identifiers for GargamawSpawnerEntity. The model and
 * animation share one id and the texture has its own file. None of these depends on the entity's
 * state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GargamawSpawnerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GargamawSpawnerModel extends GeoModel<GargamawSpawnerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gargamawspawner");
	}

	@Override
	public Identifier getAnimationResource(GargamawSpawnerEntity animatable) {
		return Identifier.parse("macabre:gargamawspawner");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/gargamawspawner.png");
	}
}
