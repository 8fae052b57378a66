package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.TrueGorescytheItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geo and animation use the gorescythe stem, but the texture is sssss.png. Moving either file
 * means editing this path.
 */
public class TrueGorescytheItemModel extends GeoModel<TrueGorescytheItem> {
	@Override
	public ResourceLocation getAnimationResource(TrueGorescytheItem animatable) {
		return ResourceLocation.parse("macabre:animations/gorescythe.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(TrueGorescytheItem animatable) {
		return ResourceLocation.parse("macabre:geo/gorescythe.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(TrueGorescytheItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/sssss.png");
	}
}
