/*
 * Supplies GeckoLib with constant resource identifiers for LimpEntity. All three getters ignore
 * their arguments, so the resources stay the same across instances and frames.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.LimpEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class LimpModel extends GeoModel<LimpEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:limp");
	}

	@Override
	public Identifier getAnimationResource(LimpEntity animatable) {
		return Identifier.parse("macabre:limp");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Identifier.parse splits the string at the colon into namespace and path.
		return Identifier.parse("macabre:textures/entities/limp.png");
	}
}
