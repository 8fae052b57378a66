package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.TendrilsDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Supplies the tendrils display item's assets. These are constant "macabre:" paths that are
 * resolved against the mod's asset folders.
 */
public class TendrilsDisplayModel extends GeoModel<TendrilsDisplayItem> {

    @Override
    public ResourceLocation getAnimationResource(TendrilsDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/tendrils.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(TendrilsDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/tendrils.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TendrilsDisplayItem entity) {
        return ResourceLocation.parse("macabre:textures/block/tendrils.png");
    }
}
