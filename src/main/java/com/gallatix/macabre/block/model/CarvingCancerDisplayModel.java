package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.CarvingCancerDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * All three assets come from the moshingtable files, not files named after the carving cancer.
 */
public class CarvingCancerDisplayModel extends GeoModel<CarvingCancerDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(CarvingCancerDisplayItem animatable) {
        // Paths are parsed on every call, and ResourceLocation.parse throws on illegal characters.
        return ResourceLocation.parse("macabre:animations/moshingtable.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(CarvingCancerDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/moshingtable.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CarvingCancerDisplayItem entity) {
        return ResourceLocation.parse("macabre:textures/block/moshingtable.png");
    }
}
