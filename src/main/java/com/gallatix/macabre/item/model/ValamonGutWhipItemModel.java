package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonGutWhipItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Animation and geo point at valamongutwhip2, and the texture points at valamongutwhip. Each name
 * must match its file exactly.
 */
public class ValamonGutWhipItemModel extends GeoModel<ValamonGutWhipItem> {
	@Override
	public ResourceLocation getAnimationResource(ValamonGutWhipItem animatable) {
		return ResourceLocation.parse("macabre:animations/valamongutwhip2.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ValamonGutWhipItem animatable) {
		return ResourceLocation.parse("macabre:geo/valamongutwhip2.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ValamonGutWhipItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/valamongutwhip.png");
	}
}
