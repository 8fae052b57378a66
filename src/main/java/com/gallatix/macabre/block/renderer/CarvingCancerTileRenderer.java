/*
 * Draws the carving cancer block entity through GeckoLib using CarvingCancerBlockModel, one
 * instance per renderer, with renderers created by the factory registered in ClientListener.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.CarvingCancerTileEntity;
import com.gallatix.macabre.block.model.CarvingCancerBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

public class CarvingCancerTileRenderer extends GeoBlockRenderer<CarvingCancerTileEntity, BlockEntityRenderState> {
    public CarvingCancerTileRenderer() {
        super(new CarvingCancerBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
