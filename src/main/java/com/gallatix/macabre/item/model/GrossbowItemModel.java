package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.GrossbowItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * These paths are fixed whatever item is passed. ResourceLocation.parse throws if a path gains
 * uppercase or other invalid characters.
 */
public class GrossbowItemModel extends GeoModel<GrossbowItem> {
	@Override
	public ResourceLocation getAnimationResource(GrossbowItem animatable) {
		return ResourceLocation.parse("macabre:animations/grossbow.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(GrossbowItem animatable) {
		return ResourceLocation.parse("macabre:geo/grossbow.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(GrossbowItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/grossbow.png");
	}
}
