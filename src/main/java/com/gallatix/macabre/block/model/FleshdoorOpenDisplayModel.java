package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.FleshdoorOpenDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The open variant of the door display, with its own geometry and animation files.
 */
public class FleshdoorOpenDisplayModel extends GeoModel<FleshdoorOpenDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(FleshdoorOpenDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/fleshdooropen.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(FleshdoorOpenDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/fleshdooropen.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FleshdoorOpenDisplayItem entity) {
        // Reuses the closed door's fleshdoor.png, so the open geometry's UVs must fit that same
        // texture.
        return ResourceLocation.parse("macabre:textures/block/fleshdoor.png");
    }
}
