package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.GloombloomDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Gives fixed GeckoLib asset paths for the gloombloom display item. The animatable argument is
 * never read, so every item looks alike.
 */
public class GloombloomDisplayModel extends GeoModel<GloombloomDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(GloombloomDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/gloombloom.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(GloombloomDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/gloombloom.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GloombloomDisplayItem entity) {
        return ResourceLocation.parse("macabre:textures/block/gloombloom.png");
    }
}
