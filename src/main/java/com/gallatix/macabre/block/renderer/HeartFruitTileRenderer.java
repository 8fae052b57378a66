/*
 * Renders the heart fruit block entity through GeckoLib using a HeartFruitBlockModel made per
 * renderer; the factory in ClientListener creates these renderers.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.HeartFruitTileEntity;
import com.gallatix.macabre.block.model.HeartFruitBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

public class HeartFruitTileRenderer extends GeoBlockRenderer<HeartFruitTileEntity, BlockEntityRenderState> {
    public HeartFruitTileRenderer() {
        super(new HeartFruitBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
