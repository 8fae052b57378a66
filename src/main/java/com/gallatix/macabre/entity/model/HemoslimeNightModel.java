/*
 * Gives HemoslimeNightEntity the geometry and animation ids of the day hemoslime and changes only
 * the texture path. Both variants therefore rely on the same hemoslime model and animation files.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HemoslimeNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HemoslimeNightModel extends GeoModel<HemoslimeNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:hemoslime");
	}

	@Override
	public Identifier getAnimationResource(HemoslimeNightEntity animatable) {
		return Identifier.parse("macabre:hemoslime");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/hemoslimenight.png");
	}
}
