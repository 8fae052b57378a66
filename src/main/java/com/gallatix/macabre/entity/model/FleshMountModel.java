/*
 * Supplies GeckoLib with constant resource identifiers for FleshMountEntity. All three getters
 * ignore their arguments. The model and animation share the id macabre:fleshmount, and the texture
 * gets its own path under textures/entities.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.FleshMountEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FleshMountModel extends GeoModel<FleshMountEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:fleshmount");
	}

	@Override
	public Identifier getAnimationResource(FleshMountEntity animatable) {
		return Identifier.parse("macabre:fleshmount");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/fleshmount.png");
	}
}
