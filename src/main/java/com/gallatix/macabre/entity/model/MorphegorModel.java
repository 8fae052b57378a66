/*
 * Points GeckoLib at the assets for MorphegorEntity: the id macabre:morphegor serves as both the
 * geometry and the animation resource, and the texture is a full PNG path. No argument is read, so
 * every instance renders alike.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MorphegorEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MorphegorModel extends GeoModel<MorphegorEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:morphegor");
	}

	@Override
	public Identifier getAnimationResource(MorphegorEntity animatable) {
		return Identifier.parse("macabre:morphegor");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/morphegor.png");
	}
}
