package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.FleshdoorTileEntity;
import com.gallatix.macabre.block.model.FleshdoorBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer registered in ClientListener for the FLESHDOOR block entity type, built on
 * FleshdoorBlockModel.
 */
public class FleshdoorTileRenderer extends GeoBlockRenderer<FleshdoorTileEntity> {
    public FleshdoorTileRenderer() {
        super(new FleshdoorBlockModel());
    }

    /**
     * Renders translucently with the texture from the model, so partial alpha in it is blended.
     */
    @Override
    public RenderType getRenderType(FleshdoorTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
