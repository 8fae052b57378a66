/*
 * Draws the open flesh door display item via GeckoLib, holding a FleshdoorOpenDisplayModel created
 * once in the constructor.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.FleshdoorOpenDisplayItem;
import com.gallatix.macabre.block.model.FleshdoorOpenDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class FleshdoorOpenDisplayItemRenderer extends GeoItemRenderer<FleshdoorOpenDisplayItem> {
    public FleshdoorOpenDisplayItemRenderer() {
        super(new FleshdoorOpenDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
