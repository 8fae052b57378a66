/*
 * Supplies GeckoLib with constant resource identifiers for FernrotEntity. The render state and
 * entity are not read, so the choice never depends on the instance or on its animation state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.FernrotEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FernrotModel extends GeoModel<FernrotEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:fernrot");
	}

	@Override
	public Identifier getAnimationResource(FernrotEntity animatable) {
		return Identifier.parse("macabre:fernrot");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/fernrot.png");
	}
}
