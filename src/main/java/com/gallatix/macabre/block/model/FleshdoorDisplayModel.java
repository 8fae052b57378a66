package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.FleshdoorDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Constant paths under the macabre namespace, so the display item always shows the same
 * closed-door model whatever its state.
 */
public class FleshdoorDisplayModel extends GeoModel<FleshdoorDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(FleshdoorDisplayItem animatable){
        return ResourceLocation.parse("macabre:animations/fleshdoor.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(FleshdoorDisplayItem animatable){
        return ResourceLocation.parse("macabre:geo/fleshdoor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FleshdoorDisplayItem entity){
        return ResourceLocation.parse("macabre:textures/block/fleshdoor.png");
    }
}
