package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.BaalArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every BaalArmorItem gets the same three assets because the argument is unused. Paths resolve
 * under the macabre namespace and must stay lowercase.
 */
public class BaalArmorModel extends GeoModel<BaalArmorItem> {
	@Override
	public ResourceLocation getAnimationResource(BaalArmorItem object) {
		return ResourceLocation.parse("macabre:animations/baalarmor.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(BaalArmorItem object) {
		return ResourceLocation.parse("macabre:geo/baalarmor.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(BaalArmorItem object) {
		return ResourceLocation.parse("macabre:textures/item/baalarmor.png");
	}
}
