/*
 * Renders the open flesh door block entity with GeckoLib, taking its resources from the
 * FleshdoorOpenBlockModel built in the constructor. ClientListener's factory creates these
 * instances.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.FleshdoorOpenTileEntity;
import com.gallatix.macabre.block.model.FleshdoorOpenBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

public class FleshdoorOpenTileRenderer extends GeoBlockRenderer<FleshdoorOpenTileEntity, BlockEntityRenderState> {
    public FleshdoorOpenTileRenderer() {
        super(new FleshdoorOpenBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
