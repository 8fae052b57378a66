package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonAxeItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The geo and animation files carry a 2 suffix that the texture lacks. Keep these names in step
 * with the asset folder.
 */
public class ValamonAxeItemModel extends GeoModel<ValamonAxeItem> {
	@Override
	public ResourceLocation getAnimationResource(ValamonAxeItem animatable) {
		return ResourceLocation.parse("macabre:animations/valamonaxe2.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ValamonAxeItem animatable) {
		return ResourceLocation.parse("macabre:geo/valamonaxe2.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ValamonAxeItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/valamonaxe.png");
	}
}
