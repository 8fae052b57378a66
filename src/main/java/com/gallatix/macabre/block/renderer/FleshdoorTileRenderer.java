/*
 * Draws the flesh door block entity through GeckoLib with a FleshdoorBlockModel made once per
 * renderer; instances come from the factory registered in ClientListener.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.FleshdoorTileEntity;
import com.gallatix.macabre.block.model.FleshdoorBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

public class FleshdoorTileRenderer extends GeoBlockRenderer<FleshdoorTileEntity, BlockEntityRenderState> {
    public FleshdoorTileRenderer() {
        super(new FleshdoorBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
