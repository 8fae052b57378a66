/*
 * Gives MarrowNightEntity the geometry and animation ids of the day marrow and changes only the
 * texture path. Any edit to the shared marrow model or animation therefore shows on both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MarrowNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MarrowNightModel extends GeoModel<MarrowNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:marrow");
	}

	@Override
	public Identifier getAnimationResource(MarrowNightEntity animatable) {
		return Identifier.parse("macabre:marrow");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/marrownight.png");
	}
}
