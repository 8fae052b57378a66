package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.HeartFruitDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Heart fruit display assets. Each path is constant, so swapping a file means changing the string
 * here and the asset name together.
 */
public class HeartFruitDisplayModel extends GeoModel<HeartFruitDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(HeartFruitDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/heartfruit.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(HeartFruitDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/heartfruit.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeartFruitDisplayItem entity) {
        return ResourceLocation.parse("macabre:textures/block/heartfruit.png");
    }
}
