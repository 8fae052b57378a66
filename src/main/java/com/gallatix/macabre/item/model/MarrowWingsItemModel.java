package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.MarrowWingsItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The assets are stored as cursedwings, not under the class name. Renaming the class is harmless,
 * but renaming the files breaks loading.
 */
public class MarrowWingsItemModel extends GeoModel<MarrowWingsItem> {
	@Override
	public ResourceLocation getAnimationResource(MarrowWingsItem animatable) {
		return ResourceLocation.parse("macabre:animations/cursedwings.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(MarrowWingsItem animatable) {
		return ResourceLocation.parse("macabre:geo/cursedwings.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MarrowWingsItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/cursedwings.png");
	}
}
