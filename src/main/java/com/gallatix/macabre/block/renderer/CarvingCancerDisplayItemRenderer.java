/*
 * Renders the carving cancer display item through GeckoLib, backed by a single
 * CarvingCancerDisplayModel built once per renderer.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.CarvingCancerDisplayItem;
import com.gallatix.macabre.block.model.CarvingCancerDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class CarvingCancerDisplayItemRenderer extends GeoItemRenderer<CarvingCancerDisplayItem> {
    public CarvingCancerDisplayItemRenderer() {
        super(new CarvingCancerDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
