package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.FleshdoorOpenDisplayItem;
import com.gallatix.macabre.block.model.FleshdoorOpenDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer for the open flesh door display. It shares fleshdoor.png with the closed variant
 * through its model.
 */
public class FleshdoorOpenDisplayItemRenderer extends GeoItemRenderer<FleshdoorOpenDisplayItem> {
    public FleshdoorOpenDisplayItemRenderer() {
        super(new FleshdoorOpenDisplayModel());
    }

    /**
     * The texture parameter is ignored. Translucency comes from entityTranslucent over the model's
     * texture.
     */
    @Override
    public RenderType getRenderType(FleshdoorOpenDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
