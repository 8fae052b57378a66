/*
 * Renders the gloombloom block entity with GeckoLib, drawing resources from a GloombloomBlockModel
 * created in the constructor; ClientListener's factory builds each renderer.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.GloombloomTileEntity;
import com.gallatix.macabre.block.model.GloombloomBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

public class GloombloomTileRenderer extends GeoBlockRenderer<GloombloomTileEntity, BlockEntityRenderState> {
    public GloombloomTileRenderer() {
        super(new GloombloomBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
