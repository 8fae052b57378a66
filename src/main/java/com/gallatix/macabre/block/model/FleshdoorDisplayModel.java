/*
 * Maps the flesh door display item to constant GeckoLib model, animation and texture identifiers,
 * independent of any render state.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.FleshdoorDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class FleshdoorDisplayModel extends GeoModel<FleshdoorDisplayItem> {

    @Override
    public Identifier getAnimationResource(FleshdoorDisplayItem animatable){
        return Identifier.parse("macabre:fleshdoor");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState){
        return Identifier.parse("macabre:fleshdoor");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState){
        // FleshdoorOpenDisplayModel returns this same texture, so editing the file changes both
        // door displays at once.
        return Identifier.parse("macabre:textures/block/fleshdoor.png");
    }
}
