package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.GargamawArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Animation, model and texture share the gargamawarmor stem. The armor argument is ignored, so
 * every instance gets the same files.
 */
public class GargamawArmorModel extends GeoModel<GargamawArmorItem> {
	@Override
	public ResourceLocation getAnimationResource(GargamawArmorItem object) {
		return ResourceLocation.parse("macabre:animations/gargamawarmor.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(GargamawArmorItem object) {
		return ResourceLocation.parse("macabre:geo/gargamawarmor.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(GargamawArmorItem object) {
		return ResourceLocation.parse("macabre:textures/item/gargamawarmor.png");
	}
}
