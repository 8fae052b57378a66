/*
 * Maps FleshdoorTileEntity to its GeckoLib animation, model and texture through constant ids,
 * parsed anew on each call and independent of the argument.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.FleshdoorTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FleshdoorBlockModel extends GeoModel<FleshdoorTileEntity> {
	@Override
	public Identifier getAnimationResource(FleshdoorTileEntity animatable) {
		return Identifier.parse("macabre:fleshdoor");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:fleshdoor");
	}

	/**
	 * The open-door model returns this same texture, so editing fleshdoor.png changes both.
	 */
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/fleshdoor.png");
	}
}
