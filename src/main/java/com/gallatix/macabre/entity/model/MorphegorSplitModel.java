/*
 * Supplies fixed GeckoLib resources for MorphegorSplitEntity: macabre:morphegorsplit names both
 * the model and its animations, and the texture is given by its full path under textures/entities.
 * Neither the render state nor the entity is consulted.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MorphegorSplitEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MorphegorSplitModel extends GeoModel<MorphegorSplitEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:morphegorsplit");
	}

	@Override
	public Identifier getAnimationResource(MorphegorSplitEntity animatable) {
		return Identifier.parse("macabre:morphegorsplit");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/morphegorsplit.png");
	}
}
