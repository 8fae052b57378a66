/*
 * Draws the toothy chest display item with GeckoLib, pairing it with its display model and a
 * translucent entity render type.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.ToothyChestDisplayItem;
import com.gallatix.macabre.block.model.ToothyChestDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

/**
 * Toothy Chest Display Block Renderer.
 *
 */
public class ToothyChestDisplayItemRenderer extends GeoItemRenderer<ToothyChestDisplayItem> {
    public ToothyChestDisplayItemRenderer() {
        super(new ToothyChestDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        // Built from the model's texture for the current render state; the texture parameter is
        // left unused.
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
