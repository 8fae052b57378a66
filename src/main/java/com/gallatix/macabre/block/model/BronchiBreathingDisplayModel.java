/*
 * Gives GeckoLib constant resource identifiers for the bronchi breathing display item, returning
 * the same values whatever animatable or render state is passed.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.BronchiBreathingDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class BronchiBreathingDisplayModel extends GeoModel<BronchiBreathingDisplayItem> {
    @Override
    public Identifier getAnimationResource(BronchiBreathingDisplayItem animatable) {
        return Identifier.parse("macabre:bronchibreathing");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:bronchibreathing");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // Unlike the shared model and animation name, the texture file ends in 2, so renames must
        // keep both spellings.
        return Identifier.parse("macabre:textures/block/bronchibreathing2.png");
    }
}
