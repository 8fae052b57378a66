/*
 * Supplies GeckoLib with constant resource identifiers for GomoriaCloneEntity. These ids are
 * separate from the ones GomoriaModel returns, so the clone's files can change without touching
 * the main entity's.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.GomoriaCloneEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GomoriaCloneModel extends GeoModel<GomoriaCloneEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:gomoriaclone");
	}

	@Override
	public Identifier getAnimationResource(GomoriaCloneEntity animatable) {
		return Identifier.parse("macabre:gomoriaclone");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// The texture id names the full folder and .png file.
		return Identifier.parse("macabre:textures/entities/gomoriaclone.png");
	}
}
