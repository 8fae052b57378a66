package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * All three paths share the valamonarmor stem and ignore the argument, so each armor piece gets
 * the same assets.
 */
public class ValamonArmorModel extends GeoModel<ValamonArmorItem> {
	@Override
	public ResourceLocation getAnimationResource(ValamonArmorItem object) {
		return ResourceLocation.parse("macabre:animations/valamonarmor.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ValamonArmorItem object) {
		return ResourceLocation.parse("macabre:geo/valamonarmor.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ValamonArmorItem object) {
		return ResourceLocation.parse("macabre:textures/item/valamonarmor.png");
	}
}
