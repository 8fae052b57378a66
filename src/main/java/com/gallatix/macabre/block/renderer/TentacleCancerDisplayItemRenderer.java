package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.TentacleCancerDisplayItem;
import com.gallatix.macabre.block.model.TentacleCancerDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Tentacle Cancer Display Block Renderer.
 *
 */
public class TentacleCancerDisplayItemRenderer extends GeoItemRenderer<TentacleCancerDisplayItem> {
    public TentacleCancerDisplayItemRenderer() {
        super(new TentacleCancerDisplayModel());
    }

    @Override
    public RenderType getRenderType(TentacleCancerDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture argument is unused. The item draws with the model's texture in the
        // translucent layer, the same layer as the placed block, so alpha blends alike.
        return RenderType.entityTranslucent(this.getTextureLocation(animatable));
    }
}
