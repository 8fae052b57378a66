/*
 * Supplies GeckoLib with constant resource identifiers for GomoriaSpawnerEntity. The model and
 * animation share the id macabre:gomoriaspawner, the texture sits under textures/entities, and
 * none of the three depends on the entity passed in.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GomoriaSpawnerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GomoriaSpawnerModel extends GeoModel<GomoriaSpawnerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gomoriaspawner");
	}

	@Override
	public Identifier getAnimationResource(GomoriaSpawnerEntity animatable) {
		return Identifier.parse("macabre:gomoriaspawner");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/gomoriaspawner.png");
	}
}
