/*
 * Gives WitnessEntity fixed GeckoLib resources: macabre:witness for geometry and animation, and
 * witness.png for the texture. WitnessNightModel returns the same model and animation id, so both
 * entity types depend on those two assets.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WitnessEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WitnessModel extends GeoModel<WitnessEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:witness");
	}

	@Override
	public Identifier getAnimationResource(WitnessEntity animatable) {
		return Identifier.parse("macabre:witness");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/witness.png");
	}
}
