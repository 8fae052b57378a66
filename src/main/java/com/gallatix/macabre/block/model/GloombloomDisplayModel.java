/*
 * Returns constant GeckoLib identifiers for the gloombloom display item; nothing depends on the
 * animatable or render state supplied.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.GloombloomDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class GloombloomDisplayModel extends GeoModel<GloombloomDisplayItem> {

    @Override
    public Identifier getAnimationResource(GloombloomDisplayItem animatable) {
        return Identifier.parse("macabre:gloombloom");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        // The model name doubles as the animation name, so renaming one asset means renaming the
        // other to match.
        return Identifier.parse("macabre:gloombloom");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:textures/block/gloombloom.png");
    }
}
