/*
 * Maps ValamonEntity to fixed GeckoLib assets: macabre:valamon for the model and its animations,
 * and valamon.png under textures/entities for the skin. Neither the render state nor the entity
 * affects the result.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.ValamonEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ValamonModel extends GeoModel<ValamonEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:valamon");
	}

	@Override
	public Identifier getAnimationResource(ValamonEntity animatable) {
		return Identifier.parse("macabre:valamon");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/valamon.png");
	}
}
