/*
 * Supplies GeckoLib with constant resource identifiers for MonolithEntity. The render state and
 * entity are not read, so the resources never vary between instances or frames.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MonolithEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MonolithModel extends GeoModel<MonolithEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:monolith");
	}

	@Override
	public Identifier getAnimationResource(MonolithEntity animatable) {
		return Identifier.parse("macabre:monolith");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture id names its folder and .png file.
		return Identifier.parse("macabre:textures/entities/monolith.png");
	}
}
