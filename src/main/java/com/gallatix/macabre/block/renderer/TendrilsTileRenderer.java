package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.TendrilsTileEntity;
import com.gallatix.macabre.block.model.TendrilsBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Tendrils Renderer.
 *
 */
public class TendrilsTileRenderer extends GeoBlockRenderer<TendrilsTileEntity> {
    public TendrilsTileRenderer() {
        super(new TendrilsBlockModel());
    }
    @Override
    public RenderType getRenderType(TendrilsTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Ignores the passed texture and always draws with the model's own texture in the
        // translucent entity layer, so alpha in the texture blends.
        return RenderType.entityTranslucent(this.getTextureLocation(animatable));
    }
}
