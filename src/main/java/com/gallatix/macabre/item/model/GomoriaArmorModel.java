package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.GomoriaArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geo and animation use the gomoriarmor stem, but the texture uses gomoriaarmor. Keep each
 * spelling when moving these files.
 */
public class GomoriaArmorModel extends GeoModel<GomoriaArmorItem> {
	@Override
	public ResourceLocation getAnimationResource(GomoriaArmorItem object) {
		return ResourceLocation.parse("macabre:animations/gomoriarmor.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(GomoriaArmorItem object) {
		return ResourceLocation.parse("macabre:geo/gomoriarmor.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(GomoriaArmorItem object) {
		return ResourceLocation.parse("macabre:textures/item/gomoriaarmor.png");
	}
}
