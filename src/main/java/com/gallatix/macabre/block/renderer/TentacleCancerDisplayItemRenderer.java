/*
 * Draws the tentacle cancer display item with GeckoLib as an item renderer, using its display
 * model for geometry and texture and a translucent entity render type.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.TentacleCancerDisplayItem;
import com.gallatix.macabre.block.model.TentacleCancerDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

/**
 * Tentacle Cancer Display Block Renderer.
 *
 */
public class TentacleCancerDisplayItemRenderer extends GeoItemRenderer<TentacleCancerDisplayItem> {
    public TentacleCancerDisplayItemRenderer() {
        super(new TentacleCancerDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        // Skips the given texture and asks the model for the one matching this render state, so
        // that texture's alpha is blended.
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
