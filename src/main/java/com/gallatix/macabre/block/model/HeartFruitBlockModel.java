/*
 * Resolves the GeckoLib resources for HeartFruitTileEntity to constants. The heartfruit id serves
 * both animation and model, the texture is named by its full path under textures/block, and no
 * argument is ever consulted.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.HeartFruitTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HeartFruitBlockModel extends GeoModel<HeartFruitTileEntity> {
	@Override
	public Identifier getAnimationResource(HeartFruitTileEntity animatable) {
		return Identifier.parse("macabre:heartfruit");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:heartfruit");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/heartfruit.png");
	}
}
