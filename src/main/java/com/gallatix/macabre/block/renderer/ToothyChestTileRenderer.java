/*
 * Draws the toothy chest block entity with GeckoLib from its block model, rendering every part
 * through a translucent entity render type.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.ToothyChestTileEntity;
import com.gallatix.macabre.block.model.ToothyChestBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

/**
 * Toothy Chest Renderer.
 *
 */
public class ToothyChestTileRenderer extends GeoBlockRenderer<ToothyChestTileEntity, BlockEntityRenderState> {
    public ToothyChestTileRenderer() {
        super(new ToothyChestBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        // The model resolves the texture per render state, and the translucent type blends that
        // texture's alpha.
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
