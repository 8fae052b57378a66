/*
 * Supplies SmirkEntity with fixed GeckoLib resources: macabre:smirk for both model and animations,
 * and smirk.png for the texture. SmirkNightModel returns the same model and animation id, so one
 * asset pair serves both entity types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SmirkEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SmirkModel extends GeoModel<SmirkEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:smirk");
	}

	@Override
	public Identifier getAnimationResource(SmirkEntity animatable) {
		return Identifier.parse("macabre:smirk");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/smirk.png");
	}
}
