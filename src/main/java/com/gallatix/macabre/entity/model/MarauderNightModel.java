/*
 * Gives MarauderNightEntity the geometry and animation ids of the day marauder and swaps in the
 * maraudernight texture. Neither the render state nor the entity argument is read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MarauderNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MarauderNightModel extends GeoModel<MarauderNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:marauder");
	}

	@Override
	public Identifier getAnimationResource(MarauderNightEntity animatable) {
		return Identifier.parse("macabre:marauder");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/maraudernight.png");
	}
}
