package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.CarvingCancerTileEntity;
import com.gallatix.macabre.block.model.CarvingCancerBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer registered in ClientListener for the CARVING_CANCER block entity type, built on
 * CarvingCancerBlockModel.
 */
public class CarvingCancerTileRenderer extends GeoBlockRenderer<CarvingCancerTileEntity> {
    public CarvingCancerTileRenderer() {
        super(new CarvingCancerBlockModel());
    }

    /**
     * Overrides the render type so the model's texture is drawn translucent. The passed texture is
     * not used.
     */
    @Override
    public RenderType getRenderType(CarvingCancerTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
