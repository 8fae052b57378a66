/*
 * Reuses the macabre:smirk geometry and animations of SmirkEntity for SmirkNightEntity and differs
 * only in its texture, smirknight.png. Each method returns a constant, so nothing about a
 * particular entity affects which assets load.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SmirkNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SmirkNightModel extends GeoModel<SmirkNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:smirk");
	}

	@Override
	public Identifier getAnimationResource(SmirkNightEntity animatable) {
		return Identifier.parse("macabre:smirk");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/smirknight.png");
	}
}
