/*
 * Supplies constant GeckoLib identifiers for the toothy chest display item, so it always uses the
 * toothychestclosed model and animation.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.display.ToothyChestDisplayItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ToothyChestDisplayModel extends GeoModel<ToothyChestDisplayItem> {

    @Override
    public Identifier getAnimationResource(ToothyChestDisplayItem animatable) {
        return Identifier.parse("macabre:toothychestclosed");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.parse("macabre:toothychestclosed");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // The texture is named toothychest, without the closed suffix used by model and animation,
        // so renames must track both names.
        return Identifier.parse("macabre:textures/block/toothychest.png");
    }
}
