package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.HeartFruitTileEntity;
import com.gallatix.macabre.block.model.HeartFruitBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer registered for the HEART_FRUIT block entity type, built on HeartFruitBlockModel.
 */
public class HeartFruitTileRenderer extends GeoBlockRenderer<HeartFruitTileEntity> {
    public HeartFruitTileRenderer() {
        super(new HeartFruitBlockModel());
    }

    /**
     * Draws the model's texture translucently instead of using the texture argument.
     */
    @Override
    public RenderType getRenderType(HeartFruitTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
