/*
 * Maps the boss spawner to the lich model, animation and texture, all fixed; unlike
 * BossSpawner2Model, it never asks the entity for a texture name.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BossSpawnerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BossSpawnerModel extends GeoModel<BossSpawnerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:lich");
	}

	@Override
	public Identifier getAnimationResource(BossSpawnerEntity animatable) {
		return Identifier.parse("macabre:lich");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/lich.png");
	}
}
