/*
 * Reuses the model and animation ids of DesertWormModel, "macabre:desertworm", so both mobs share
 * geometry and animations. Only the night texture returned here differs.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.DesertWormNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class DesertWormNightModel extends GeoModel<DesertWormNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:desertworm");
	}

	@Override
	public Identifier getAnimationResource(DesertWormNightEntity animatable) {
		return Identifier.parse("macabre:desertworm");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/desertwormnight.png");
	}
}
