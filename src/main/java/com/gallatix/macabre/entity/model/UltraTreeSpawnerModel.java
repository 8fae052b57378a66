/*
 * Returns constant GeckoLib resources for UltraTreeSpawnerEntity: macabre:ultratreespawner for
 * both geometry and animation, which drops the underscores of the entity id ultra_tree_spawner,
 * and a full texture path ending in ultratreespawner.png. The arguments are never read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.UltraTreeSpawnerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class UltraTreeSpawnerModel extends GeoModel<UltraTreeSpawnerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:ultratreespawner");
	}

	@Override
	public Identifier getAnimationResource(UltraTreeSpawnerEntity animatable) {
		return Identifier.parse("macabre:ultratreespawner");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/ultratreespawner.png");
	}
}
