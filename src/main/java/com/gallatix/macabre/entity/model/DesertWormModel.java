/*
 * Maps DesertWormEntity to its GeckoLib assets. The model and animation both resolve to
 * "macabre:desertworm", and the texture is a fixed PNG path used for every render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.DesertWormEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class DesertWormModel extends GeoModel<DesertWormEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:desertworm");
	}

	@Override
	public Identifier getAnimationResource(DesertWormEntity animatable) {
		return Identifier.parse("macabre:desertworm");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/desertworm.png");
	}
}
