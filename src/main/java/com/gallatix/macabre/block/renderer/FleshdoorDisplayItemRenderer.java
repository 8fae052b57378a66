/*
 * Renders the flesh door display item with GeckoLib from one FleshdoorDisplayModel owned by this
 * renderer.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.FleshdoorDisplayItem;
import com.gallatix.macabre.block.model.FleshdoorDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class FleshdoorDisplayItemRenderer extends GeoItemRenderer<FleshdoorDisplayItem> {
    public FleshdoorDisplayItemRenderer() {
        super(new FleshdoorDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
