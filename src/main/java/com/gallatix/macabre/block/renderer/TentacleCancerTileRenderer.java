package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.TentacleCancerTileEntity;
import com.gallatix.macabre.block.model.TentacleCancerBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Tentacle Cancer Renderer.
 *
 */
public class TentacleCancerTileRenderer extends GeoBlockRenderer<TentacleCancerTileEntity> {
    public TentacleCancerTileRenderer() {
        super(new TentacleCancerBlockModel());
    }

    @Override
    public RenderType getRenderType(TentacleCancerTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Same layer as the display item: the model's texture in the translucent entity type, so
        // semi-transparent pixels blend and the block matches its item.
        return RenderType.entityTranslucent(this.getTextureLocation(animatable));
    }
}
