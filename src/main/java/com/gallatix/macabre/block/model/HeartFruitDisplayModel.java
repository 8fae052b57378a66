/*
 * Points GeckoLib at fixed heart fruit resources for the display item, ignoring the animatable and
 * render state arguments.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.HeartFruitDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class HeartFruitDisplayModel extends GeoModel<HeartFruitDisplayItem> {

    @Override
    public Identifier getAnimationResource(HeartFruitDisplayItem animatable) {
        return Identifier.parse("macabre:heartfruit");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:heartfruit");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // HeartFruitDisplayItemRenderer reads this value when choosing its render type, so the
        // texture here decides how the item is drawn.
        return Identifier.parse("macabre:textures/block/heartfruit.png");
    }
}
