package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.BronchiBreathingTileEntity;
import com.gallatix.macabre.block.model.BronchiBreathingBlockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Block entity renderer registered in ClientListener for the BRONCHI_BREATHING type, built on
 * BronchiBreathingBlockModel.
 */
public class BronchiBreathingTileRenderer extends GeoBlockRenderer<BronchiBreathingTileEntity> {
    public BronchiBreathingTileRenderer() {
        super(new BronchiBreathingBlockModel());
    }

    /**
     * Takes the texture from the model rather than the parameter and renders it translucent.
     */
    @Override
    public RenderType getRenderType(BronchiBreathingTileEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(getTextureLocation(animatable));
    }
}
