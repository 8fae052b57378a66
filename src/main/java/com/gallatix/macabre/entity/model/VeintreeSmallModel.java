/*
 * Gives GeckoLib the geometry, animation and texture locations used to render a
 * VeintreeSmallEntity, all in the macabre namespace.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.VeintreeSmallEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VeintreeSmallModel extends GeoModel<VeintreeSmallEntity> {
	@Override
	public ResourceLocation getAnimationResource(VeintreeSmallEntity animatable) {
		// The animation and geometry paths are fixed, so every instance uses the same veintree1
		// assets.
		return new ResourceLocation("macabre", "animations/veintree1.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(VeintreeSmallEntity entity) {
		return new ResourceLocation("macabre", "geo/veintree1.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(VeintreeSmallEntity entity) {
		// The texture is chosen per entity by adding getTexture's name to textures/entities with a
		// .png suffix.
		return new ResourceLocation("macabre", "textures/entities/" + entity.getTexture() + ".png");
	}
}
