/*
 * Supplies GeckoLib with constant resource identifiers for HandtreeEntity. The model and animation
 * share the id macabre:handtree and the texture has its own path. None of them depends on the
 * render state or the entity.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HandtreeEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HandtreeModel extends GeoModel<HandtreeEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:handtree");
	}

	@Override
	public Identifier getAnimationResource(HandtreeEntity animatable) {
		return Identifier.parse("macabre:handtree");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/handtree.png");
	}
}
