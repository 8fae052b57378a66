/*
 * Supplies GeckoLib with constant resource identifiers for MorphegorBubblEntity. The model and
 * animation share the id macabre:morphegorbubbl, spelled exactly as in the class name, and the
 * texture has its own path under textures/entities.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MorphegorBubblEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MorphegorBubblModel extends GeoModel<MorphegorBubblEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:morphegorbubbl");
	}

	@Override
	public Identifier getAnimationResource(MorphegorBubblEntity animatable) {
		return Identifier.parse("macabre:morphegorbubbl");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/morphegorbubbl.png");
	}
}
