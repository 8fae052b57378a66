package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.FleshdoorOpenTileEntity;
import com.gallatix.macabre.block.model.FleshdoorOpenBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer registered for the FLESHDOOR_OPEN block entity type, separate from the closed door's
 * renderer.
 */
public class FleshdoorOpenTileRenderer extends GeoBlockRenderer<FleshdoorOpenTileEntity> {
    public FleshdoorOpenTileRenderer() {
        super(new FleshdoorOpenBlockModel());
    }

    /**
     * Draws the model's texture with a translucent entity render type and discards the texture
     * argument.
     */
    @Override
    public RenderType getRenderType(FleshdoorOpenTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
