package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.StagnantArmsItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The assets use the gomoriahandsitem stem rather than the class name. Every instance resolves to
 * the same three files.
 */
public class StagnantArmsItemModel extends GeoModel<StagnantArmsItem> {
	@Override
	public ResourceLocation getAnimationResource(StagnantArmsItem animatable) {
		return ResourceLocation.parse("macabre:animations/gomoriahandsitem.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(StagnantArmsItem animatable) {
		return ResourceLocation.parse("macabre:geo/gomoriahandsitem.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(StagnantArmsItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/gomoriahandsitem.png");
	}
}
