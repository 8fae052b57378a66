/*
 * Supplies GeckoLib with constant resource identifiers for GomoriahandEntity. The render state and
 * entity are not read, so every hand instance is drawn and animated from the same three resources.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GomoriahandEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GomoriahandModel extends GeoModel<GomoriahandEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gomoriahand");
	}

	@Override
	public Identifier getAnimationResource(GomoriahandEntity animatable) {
		return Identifier.parse("macabre:gomoriahand");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/gomoriahand.png");
	}
}
