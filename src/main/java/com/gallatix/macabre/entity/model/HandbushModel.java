/*
 * Supplies GeckoLib with constant resource identifiers for HandbushEntity. The arguments are
 * ignored, so each instance gets the same geometry, animation and texture on every call.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HandbushEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HandbushModel extends GeoModel<HandbushEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:handbush");
	}

	@Override
	public Identifier getAnimationResource(HandbushEntity animatable) {
		return Identifier.parse("macabre:handbush");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only the texture id includes a folder and a .png extension.
		return Identifier.parse("macabre:textures/entities/handbush.png");
	}
}
