package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.BronchiBreathingDisplayItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every getter returns a fixed "macabre:" path, so the display item's model, animation and texture
 * never depend on the animatable passed in.
 */
public class BronchiBreathingDisplayModel extends GeoModel<BronchiBreathingDisplayItem> {
    @Override
    public ResourceLocation getAnimationResource(BronchiBreathingDisplayItem animatable) {
        return ResourceLocation.parse("macabre:animations/bronchibreathing.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(BronchiBreathingDisplayItem animatable) {
        return ResourceLocation.parse("macabre:geo/bronchibreathing.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BronchiBreathingDisplayItem entity) {
        // This texture carries a "2" suffix that the geometry and animation file names lack.
        return ResourceLocation.parse("macabre:textures/block/bronchibreathing2.png");
    }
}
