/*
 * Supplies GeckoLib with constant resource identifiers for GomoriaEntity. All three getters ignore
 * their arguments, so the resources stay the same across instances and frames.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GomoriaEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GomoriaModel extends GeoModel<GomoriaEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gomoria");
	}

	@Override
	public Identifier getAnimationResource(GomoriaEntity animatable) {
		return Identifier.parse("macabre:gomoria");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Identifier.parse splits the string at the colon into namespace and path.
		return Identifier.parse("macabre:textures/entities/gomoria.png");
	}
}
