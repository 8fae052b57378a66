package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.ToothyChestDisplayItem;
import com.gallatix.macabre.block.model.ToothyChestDisplayModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Toothy Chest Display Block Renderer.
 *
 */
public class ToothyChestDisplayItemRenderer extends GeoItemRenderer<ToothyChestDisplayItem> {
    public ToothyChestDisplayItemRenderer() {
        super(new ToothyChestDisplayModel());
    }

    @Override
    public RenderType getRenderType(ToothyChestDisplayItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Takes the texture from the model, not the passed argument, and draws in the translucent
        // entity layer shared with the toothy chest block renderer.
        return RenderType.entityTranslucent(this.getTextureLocation(animatable));
    }
}
