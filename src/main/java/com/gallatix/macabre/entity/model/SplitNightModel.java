/*
 * Gives SplitNightEntity the geometry and animations of SplitEntity through the shared id
 * macabre:split, plus a texture of its own, splitnight.png. All three methods return constants and
 * ignore their arguments.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SplitNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SplitNightModel extends GeoModel<SplitNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:split");
	}

	@Override
	public Identifier getAnimationResource(SplitNightEntity animatable) {
		return Identifier.parse("macabre:split");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/splitnight.png");
	}
}
