/*
 * Points GeckoLib at the moshingtable animation, model and texture for CarvingCancerTileEntity.
 * Each getter returns a freshly parsed constant id and never reads its entity or render-state
 * argument.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.CarvingCancerTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CarvingCancerBlockModel extends GeoModel<CarvingCancerTileEntity> {
	@Override
	public Identifier getAnimationResource(CarvingCancerTileEntity animatable) {
		return Identifier.parse("macabre:moshingtable");
	}

	/**
	 * Uses the same id as the animation getter.
	 */
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:moshingtable");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/moshingtable.png");
	}
}
