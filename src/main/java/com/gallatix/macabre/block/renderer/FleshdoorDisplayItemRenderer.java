package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.FleshdoorDisplayItem;
import com.gallatix.macabre.block.model.FleshdoorDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer for the closed flesh door display, built on FleshdoorDisplayModel.
 */
public class FleshdoorDisplayItemRenderer extends GeoItemRenderer<FleshdoorDisplayItem> {
    public FleshdoorDisplayItemRenderer() {
        super(new FleshdoorDisplayModel());
    }

    /**
     * Uses the model's texture, not the parameter, in a translucent entity render type so alpha
     * blends.
     */
    @Override
    public RenderType getRenderType(FleshdoorDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
