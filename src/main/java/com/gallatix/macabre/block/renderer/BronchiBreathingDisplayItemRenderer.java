package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.BronchiBreathingDisplayItem;
import com.gallatix.macabre.block.model.BronchiBreathingDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer for the bronchi breathing display item, built around BronchiBreathingDisplayModel.
 */
public class BronchiBreathingDisplayItemRenderer extends GeoItemRenderer<BronchiBreathingDisplayItem> {
    public BronchiBreathingDisplayItemRenderer() {
        super(new BronchiBreathingDisplayModel());
    }

    /**
     * The texture argument is ignored. The model's texture is drawn translucent, so alpha in the
     * PNG blends.
     */
    @Override
    public RenderType getRenderType(BronchiBreathingDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
