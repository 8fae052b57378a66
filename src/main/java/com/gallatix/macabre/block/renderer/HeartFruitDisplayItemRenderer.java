/*
 * Draws the heart fruit display item through GeckoLib, backed by a HeartFruitDisplayModel built
 * once in the constructor.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.HeartFruitDisplayItem;
import com.gallatix.macabre.block.model.HeartFruitDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class HeartFruitDisplayItemRenderer extends GeoItemRenderer<HeartFruitDisplayItem> {
    public HeartFruitDisplayItemRenderer() {
        super(new HeartFruitDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
