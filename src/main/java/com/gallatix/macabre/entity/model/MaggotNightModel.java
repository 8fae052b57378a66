/*
 * Gives MaggotNightEntity the geometry and animation ids of the day maggot and changes only the
 * texture path. Both variants therefore depend on the same maggot model and animation files.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MaggotNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MaggotNightModel extends GeoModel<MaggotNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:maggot");
	}

	@Override
	public Identifier getAnimationResource(MaggotNightEntity animatable) {
		return Identifier.parse("macabre:maggot");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/maggotnight.png");
	}
}
