/*
 * Returns fixed GeckoLib resources for WhirlpoolEntity: macabre:whirlpool for both geometry and
 * animation, and whirlpool.png under textures/entities for the skin. The render state and entity
 * are not consulted, so all instances look alike.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WhirlpoolEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WhirlpoolModel extends GeoModel<WhirlpoolEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:whirlpool");
	}

	@Override
	public Identifier getAnimationResource(WhirlpoolEntity animatable) {
		return Identifier.parse("macabre:whirlpool");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/whirlpool.png");
	}
}
