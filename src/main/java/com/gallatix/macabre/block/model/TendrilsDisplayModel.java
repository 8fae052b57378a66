/*
 * Gives GeckoLib constant tendrils identifiers for the display item, regardless of the arguments.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.TendrilsDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class TendrilsDisplayModel extends GeoModel<TendrilsDisplayItem> {

    @Override
    public Identifier getAnimationResource(TendrilsDisplayItem animatable) {
        return Identifier.parse("macabre:tendrils");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:tendrils");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // Unlike the two bare names above, this identifier spells out its folder and .png
        // extension, so the file must sit at exactly that path.
        return Identifier.parse("macabre:textures/block/tendrils.png");
    }
}
