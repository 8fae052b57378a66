package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.TendrilsDisplayItem;
import com.gallatix.macabre.block.model.TendrilsDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer for the tendrils display item, using the assets from TendrilsDisplayModel.
 */
public class TendrilsDisplayItemRenderer extends GeoItemRenderer<TendrilsDisplayItem> {
    public TendrilsDisplayItemRenderer() {
        super(new TendrilsDisplayModel());
    }

    /**
     * Ignores the texture parameter and renders the model's texture translucent so alpha is
     * blended.
     */
    @Override
    public RenderType getRenderType(TendrilsDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
