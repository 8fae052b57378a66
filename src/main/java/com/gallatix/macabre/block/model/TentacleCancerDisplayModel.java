package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.TentacleCancerDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geometry and animation come from the tentacleblock2 files, while the texture is the unsuffixed
 * tentacleblock.png.
 */
public class TentacleCancerDisplayModel extends GeoModel<TentacleCancerDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(TentacleCancerDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/tentacleblock2.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(TentacleCancerDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/tentacleblock2.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TentacleCancerDisplayItem entity) {
        // The texture layout must match tentacleblock2.geo.json even though the names differ.
        return ResourceLocation.parse("macabre:textures/block/tentacleblock.png");
    }
}
