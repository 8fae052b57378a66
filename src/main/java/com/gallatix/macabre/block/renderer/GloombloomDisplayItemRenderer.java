package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.GloombloomDisplayItem;
import com.gallatix.macabre.block.model.GloombloomDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer for the gloombloom display item, whose assets all come from
 * GloombloomDisplayModel.
 */
public class GloombloomDisplayItemRenderer extends GeoItemRenderer<GloombloomDisplayItem> {
    public GloombloomDisplayItemRenderer() {
        super(new GloombloomDisplayModel());
    }

    /**
     * The texture passed in is not used. The model's texture is drawn with entityTranslucent so
     * alpha blends.
     */
    @Override
    public RenderType getRenderType(GloombloomDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
