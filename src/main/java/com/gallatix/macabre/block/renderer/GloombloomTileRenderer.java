package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.GloombloomTileEntity;
import com.gallatix.macabre.block.model.GloombloomBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer registered for the GLOOMBLOOM block entity type, built on GloombloomBlockModel.
 */
public class GloombloomTileRenderer extends GeoBlockRenderer<GloombloomTileEntity> {
    public GloombloomTileRenderer() {
        super(new GloombloomBlockModel());
    }

    /**
     * Translucent render type over the model's texture. The texture argument is ignored.
     */
    @Override
    public RenderType getRenderType(GloombloomTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
