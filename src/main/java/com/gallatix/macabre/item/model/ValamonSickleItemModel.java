package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonSickleItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * One stem, valamonsickle, serves all three files. Parse rejects uppercase, so any renamed asset
 * must stay lowercase.
 */
public class ValamonSickleItemModel extends GeoModel<ValamonSickleItem> {
	@Override
	public ResourceLocation getAnimationResource(ValamonSickleItem animatable) {
		return ResourceLocation.parse("macabre:animations/valamonsickle.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ValamonSickleItem animatable) {
		return ResourceLocation.parse("macabre:geo/valamonsickle.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ValamonSickleItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/valamonsickle.png");
	}
}
