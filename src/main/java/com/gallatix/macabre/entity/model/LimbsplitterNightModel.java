/*
 * Gives LimbsplitterNightEntity the geometry and animation ids of the day limbsplitter and swaps
 * in the limbsplitternight texture. The render state and entity arguments are never read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.LimbsplitterNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class LimbsplitterNightModel extends GeoModel<LimbsplitterNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:limbsplitter");
	}

	@Override
	public Identifier getAnimationResource(LimbsplitterNightEntity animatable) {
		return Identifier.parse("macabre:limbsplitter");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/limbsplitternight.png");
	}
}
