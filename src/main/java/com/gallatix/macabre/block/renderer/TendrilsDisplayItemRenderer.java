/*
 * Renders the tendrils display item through GeckoLib, with a single TendrilsDisplayModel created
 * when the renderer is constructed.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.TendrilsDisplayItem;
import com.gallatix.macabre.block.model.TendrilsDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class TendrilsDisplayItemRenderer extends GeoItemRenderer<TendrilsDisplayItem> {
    public TendrilsDisplayItemRenderer() {
        super(new TendrilsDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
