/*
 * Supplies GeckoLib with constant resource identifiers for HunchbackVilEntity. The model and
 * animation share the id macabre:hunchbackvil and the texture sits under textures/entities. None
 * of them depends on the arguments passed in.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.HunchbackVilEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HunchbackVilModel extends GeoModel<HunchbackVilEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:hunchbackvil");
	}

	@Override
	public Identifier getAnimationResource(HunchbackVilEntity animatable) {
		return Identifier.parse("macabre:hunchbackvil");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/hunchbackvil.png");
	}
}
