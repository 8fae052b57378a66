/*
 * Gives SmileyEntity constant GeckoLib resources: macabre:smiley for geometry and animation, and
 * smiley.png for the texture. SmileyNightModel returns the same geometry and animation id, so
 * those two assets are shared between the types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SmileyEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SmileyModel extends GeoModel<SmileyEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:smiley");
	}

	@Override
	public Identifier getAnimationResource(SmileyEntity animatable) {
		return Identifier.parse("macabre:smiley");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/smiley.png");
	}
}
