/*
 * Draws the tentacle cancer block entity with GeckoLib; its block model supplies geometry and
 * texture, and all parts use a translucent entity render type.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.TentacleCancerTileEntity;
import com.gallatix.macabre.block.model.TentacleCancerBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

/**
 * Tentacle Cancer Renderer.
 *
 */
public class TentacleCancerTileRenderer extends GeoBlockRenderer<TentacleCancerTileEntity, BlockEntityRenderState> {
    public TentacleCancerTileRenderer() {
        super(new TentacleCancerBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        // The texture comes from the model's lookup for this render state, not from the texture
        // parameter, which stays unused.
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
