package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.CarvingCancerDisplayItem;
import com.gallatix.macabre.block.model.CarvingCancerDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer pairing the carving cancer display item with its display model, so it uses the
 * moshingtable assets.
 */
public class CarvingCancerDisplayItemRenderer extends GeoItemRenderer<CarvingCancerDisplayItem> {
    public CarvingCancerDisplayItemRenderer() {
        super(new CarvingCancerDisplayModel());
    }

    /**
     * Texture is looked up through the model. The entityTranslucent type lets transparent pixels
     * in the texture show through.
     */
    @Override
    public RenderType getRenderType(CarvingCancerDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
