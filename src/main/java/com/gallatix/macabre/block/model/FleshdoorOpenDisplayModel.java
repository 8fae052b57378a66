/*
 * Supplies constant GeckoLib identifiers for the open flesh door display item, with geometry and
 * animation coming from the fleshdooropen name.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.FleshdoorOpenDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class FleshdoorOpenDisplayModel extends GeoModel<FleshdoorOpenDisplayItem> {

    @Override
    public Identifier getAnimationResource(FleshdoorOpenDisplayItem animatable) {
        return Identifier.parse("macabre:fleshdooropen");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:fleshdooropen");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // The texture is the closed door's file, shared with FleshdoorDisplayModel, so both models
        // must fit that one image's layout.
        return Identifier.parse("macabre:textures/block/fleshdoor.png");
    }
}
