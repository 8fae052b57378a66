/*
 * Supplies GeckoLib with constant resource identifiers for GargamawEntity. The render state and
 * entity are ignored, so the returned resources never vary between instances or frames.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GargamawEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GargamawModel extends GeoModel<GargamawEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gargamaw");
	}

	@Override
	public Identifier getAnimationResource(GargamawEntity animatable) {
		return Identifier.parse("macabre:gargamaw");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Identifier.parse splits this string at the colon into namespace and path.
		return Identifier.parse("macabre:textures/entities/gargamaw.png");
	}
}
