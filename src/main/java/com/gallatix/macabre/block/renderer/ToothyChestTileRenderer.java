package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.ToothyChestTileEntity;
import com.gallatix.macabre.block.model.ToothyChestBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Toothy Chest Renderer.
 *
 */
public class ToothyChestTileRenderer extends GeoBlockRenderer<ToothyChestTileEntity> {
    public ToothyChestTileRenderer() {
        super(new ToothyChestBlockModel());
    }

    @Override
    public RenderType getRenderType(ToothyChestTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture parameter is ignored, so changing what is drawn means changing the model's
        // texture lookup; the layer stays translucent.
        return RenderType.entityTranslucent(this.getTextureLocation(animatable));
    }
}
