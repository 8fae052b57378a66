package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.HeartFruitDisplayItem;
import com.gallatix.macabre.block.model.HeartFruitDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer for the heart fruit display item, built on HeartFruitDisplayModel.
 */
public class HeartFruitDisplayItemRenderer extends GeoItemRenderer<HeartFruitDisplayItem> {
    public HeartFruitDisplayItemRenderer() {
        super(new HeartFruitDisplayModel());
    }

    /**
     * Looks the texture up through the model and ignores the parameter. entityTranslucent makes
     * transparent pixels blend.
     */
    @Override
    public RenderType getRenderType(HeartFruitDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
