/*
 * Returns fixed GeckoLib identifiers for the tentacle cancer display item, unaffected by the
 * animatable or render state passed in.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.TentacleCancerDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class TentacleCancerDisplayModel extends GeoModel<TentacleCancerDisplayItem> {

    @Override
    public Identifier getAnimationResource(TentacleCancerDisplayItem animatable) {
        return Identifier.parse("macabre:tentacleblock2");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:tentacleblock2");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // The texture lacks the 2 carried by the shared model and animation name tentacleblock2,
        // so renames must treat the two names separately.
        return Identifier.parse("macabre:textures/block/tentacleblock.png");
    }
}
