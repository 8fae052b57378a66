package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.ToothyChestDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Always points at the closed chest model and animation, so the display item never shows an open
 * lid.
 */
public class ToothyChestDisplayModel extends GeoModel<ToothyChestDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(ToothyChestDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/toothychestclosed.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(ToothyChestDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/toothychestclosed.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ToothyChestDisplayItem entity) {
        return ResourceLocation.parse("macabre:textures/block/toothychest.png");
    }
}
