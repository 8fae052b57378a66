/*
 * Returns fixed GeckoLib resource ids for ToothyChestTileEntity, whatever entity or render state
 * is passed in.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.ToothyChestTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ToothyChestBlockModel extends GeoModel<ToothyChestTileEntity> {
	@Override
	public Identifier getAnimationResource(ToothyChestTileEntity animatable) {
		// Animation and model both resolve to toothychestclosed; none of these getters picks a
		// different id from the entity's state.
		return Identifier.parse("macabre:toothychestclosed");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:toothychestclosed");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/toothychest.png");
	}
}
