package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.PumpItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The files use the gorepump stem. The item argument is ignored, so every pump shares one model,
 * animation and texture.
 */
public class PumpItemModel extends GeoModel<PumpItem> {
	@Override
	public ResourceLocation getAnimationResource(PumpItem animatable) {
		return ResourceLocation.parse("macabre:animations/gorepump.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(PumpItem animatable) {
		return ResourceLocation.parse("macabre:geo/gorepump.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(PumpItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/gorepump.png");
	}
}
