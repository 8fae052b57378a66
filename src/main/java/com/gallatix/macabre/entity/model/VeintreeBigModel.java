/*
 * Gives GeckoLib the model, animation and texture locations for a VeintreeBigEntity in the macabre
 * namespace; only the texture varies per entity.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.VeintreeBigEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VeintreeBigModel extends GeoModel<VeintreeBigEntity> {
	@Override
	public ResourceLocation getAnimationResource(VeintreeBigEntity animatable) {
		// Every instance shares one animation file and one geometry file.
		return new ResourceLocation("macabre", "animations/veintree3.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(VeintreeBigEntity entity) {
		return new ResourceLocation("macabre", "geo/veintree3.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(VeintreeBigEntity entity) {
		// The skin comes from the entity: a getTexture result of "a" resolves to
		// textures/entities/a.png.
		return new ResourceLocation("macabre", "textures/entities/" + entity.getTexture() + ".png");
	}
}
