/*
 * Maps RibserpentEntity onto one fixed set of GeckoLib assets: the short id macabre:ribserpent for
 * both geometry and animations, and a full texture path ending in ribserpent.png. The render state
 * and entity arguments are not used.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.RibserpentEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class RibserpentModel extends GeoModel<RibserpentEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:ribserpent");
	}

	@Override
	public Identifier getAnimationResource(RibserpentEntity animatable) {
		return Identifier.parse("macabre:ribserpent");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/ribserpent.png");
	}
}
