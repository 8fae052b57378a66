/*
 * Renders the gloombloom display item through GeckoLib, with one GloombloomDisplayModel
 * constructed per renderer instance.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.GloombloomDisplayItem;
import com.gallatix.macabre.block.model.GloombloomDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class GloombloomDisplayItemRenderer extends GeoItemRenderer<GloombloomDisplayItem> {
    public GloombloomDisplayItemRenderer() {
        super(new GloombloomDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
