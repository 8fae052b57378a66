/*
 * Maps BaalWhirlpoolEntity to its GeckoLib assets. The model and animation share the id
 * "macabre:baalwhirlpool", and the texture is a fixed PNG path used for every render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BaalWhirlpoolEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BaalWhirlpoolModel extends GeoModel<BaalWhirlpoolEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:baalwhirlpool");
	}

	@Override
	public Identifier getAnimationResource(BaalWhirlpoolEntity animatable) {
		return Identifier.parse("macabre:baalwhirlpool");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/baalwhirlpool.png");
	}
}
