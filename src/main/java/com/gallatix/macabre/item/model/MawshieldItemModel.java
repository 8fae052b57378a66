package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.MawshieldItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geo and animation use the gargamawshield2 stem, while the texture drops the 2. All three files
 * must exist under macabre.
 */
public class MawshieldItemModel extends GeoModel<MawshieldItem> {
	@Override
	public ResourceLocation getAnimationResource(MawshieldItem animatable) {
		return ResourceLocation.parse("macabre:animations/gargamawshield2.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(MawshieldItem animatable) {
		return ResourceLocation.parse("macabre:geo/gargamawshield2.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MawshieldItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/gargamawshield.png");
	}
}
