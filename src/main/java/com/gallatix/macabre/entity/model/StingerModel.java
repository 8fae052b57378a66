/*
 * Maps StingerEntity onto one constant set of GeckoLib assets: macabre:stinger for both geometry
 * and animations, and stinger.png for the texture. Because no argument is read, every stinger
 * instance renders from the same files.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.StingerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class StingerModel extends GeoModel<StingerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:stinger");
	}

	@Override
	public Identifier getAnimationResource(StingerEntity animatable) {
		return Identifier.parse("macabre:stinger");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/stinger.png");
	}
}
