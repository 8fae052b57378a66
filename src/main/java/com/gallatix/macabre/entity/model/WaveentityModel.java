/*
 * Resolves WaveentityEntity to constant GeckoLib assets: macabre:waveentity for the model and
 * animations, and waveentity.png for the texture. These ids match the entity id waveentity letter
 * for letter, and the methods ignore their arguments.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WaveentityEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WaveentityModel extends GeoModel<WaveentityEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:waveentity");
	}

	@Override
	public Identifier getAnimationResource(WaveentityEntity animatable) {
		return Identifier.parse("macabre:waveentity");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/waveentity.png");
	}
}
