/*
 * Returns fixed GeckoLib resource identifiers for the carving cancer display item, so the item
 * always draws the same geometry, animation and texture.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.CarvingCancerDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class CarvingCancerDisplayModel extends GeoModel<CarvingCancerDisplayItem> {

    @Override
    public Identifier getAnimationResource(CarvingCancerDisplayItem animatable) {
        // Paths are parsed on every call, and Identifier.parse throws on illegal characters.
        return Identifier.parse("macabre:moshingtable");
    }

    /**
     * Model and animation share the moshingtable name, so both asset files must keep that name for
     * lookups to succeed.
     */
    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:moshingtable");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:textures/block/moshingtable.png");
    }
}
