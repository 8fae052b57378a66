/*
 * Supplies GeckoLib with the fleshdooropen animation and model for FleshdoorOpenTileEntity, each a
 * constant id that no entity or render state can alter.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.FleshdoorOpenTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FleshdoorOpenBlockModel extends GeoModel<FleshdoorOpenTileEntity> {
	@Override
	public Identifier getAnimationResource(FleshdoorOpenTileEntity animatable) {
		return Identifier.parse("macabre:fleshdooropen");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:fleshdooropen");
	}

	/**
	 * Reuses fleshdoor.png from FleshdoorBlockModel rather than a texture of its own.
	 */
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/fleshdoor.png");
	}
}
