/*
 * Supplies GeckoLib with constant resource identifiers for InfestedEntity. The arguments are
 * ignored, so every infested instance gets the same geometry, animation and texture.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.InfestedEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class InfestedModel extends GeoModel<InfestedEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:infested");
	}

	@Override
	public Identifier getAnimationResource(InfestedEntity animatable) {
		return Identifier.parse("macabre:infested");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only the texture id names a folder and a .png extension.
		return Identifier.parse("macabre:textures/entities/infested.png");
	}
}
