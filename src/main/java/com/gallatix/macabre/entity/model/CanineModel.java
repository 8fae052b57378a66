/*
 * Points GeckoLib at the CanineEntity assets. The model and animation both resolve to
 * "macabre:canine", and the texture to a fixed PNG path, the same for every instance.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CanineEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CanineModel extends GeoModel<CanineEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:canine");
	}

	@Override
	public Identifier getAnimationResource(CanineEntity animatable) {
		return Identifier.parse("macabre:canine");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/canine.png");
	}
}
