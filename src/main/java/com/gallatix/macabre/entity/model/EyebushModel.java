/*
 * Supplies GeckoLib with constant resource identifiers for EyebushEntity. The render state and
 * entity arguments are never read, so every eyebush instance draws with the same geometry,
 * animation and texture.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.EyebushEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class EyebushModel extends GeoModel<EyebushEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		// The model and animation getters both parse the same id.
		return Identifier.parse("macabre:eyebush");
	}

	@Override
	public Identifier getAnimationResource(EyebushEntity animatable) {
		return Identifier.parse("macabre:eyebush");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/eyebush.png");
	}
}
