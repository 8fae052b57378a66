/*
 * Draws WitnessNightEntity with the geometry and animations of WitnessEntity through the shared id
 * macabre:witness, and with its own texture, witnessnight.png. Each method returns a constant and
 * never reads the state or entity passed in.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WitnessNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WitnessNightModel extends GeoModel<WitnessNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:witness");
	}

	@Override
	public Identifier getAnimationResource(WitnessNightEntity animatable) {
		return Identifier.parse("macabre:witness");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/witnessnight.png");
	}
}
