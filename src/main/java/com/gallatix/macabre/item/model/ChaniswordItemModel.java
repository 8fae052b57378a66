package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ChaniswordItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The asset files are named chainsword and vchain, not after the class. Renaming either side
 * breaks the link between them.
 */
public class ChaniswordItemModel extends GeoModel<ChaniswordItem> {
	@Override
	public ResourceLocation getAnimationResource(ChaniswordItem animatable) {
		return ResourceLocation.parse("macabre:animations/chainsword.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ChaniswordItem animatable) {
		return ResourceLocation.parse("macabre:geo/chainsword.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ChaniswordItem animatable) {
		return ResourceLocation.parse("macabre:textures/item/vchain.png");
	}
}
