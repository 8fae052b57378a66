/*
 * Points GeckoLib at fixed crack model, animation and texture resources, so every crack entity
 * draws identically; nothing is read from the entity or the render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CrackEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CrackModel extends GeoModel<CrackEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:crack");
	}

	@Override
	public Identifier getAnimationResource(CrackEntity animatable) {
		return Identifier.parse("macabre:crack");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/crack.png");
	}
}
