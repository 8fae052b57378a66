/*
 * Supplies GeckoLib with constant resource identifiers for HumanConstructEntity. The render state
 * and entity are not read, so each construct instance uses one geometry, one animation set and one
 * texture.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HumanConstructEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HumanConstructModel extends GeoModel<HumanConstructEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:humanconstruct");
	}

	@Override
	public Identifier getAnimationResource(HumanConstructEntity animatable) {
		return Identifier.parse("macabre:humanconstruct");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture id spells out its folder and .png file.
		return Identifier.parse("macabre:textures/entities/humanconstruct.png");
	}
}
