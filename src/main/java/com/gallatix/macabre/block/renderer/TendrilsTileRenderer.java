/*
 * Draws the tendrils block entity with GeckoLib, taking geometry and texture from its block model
 * and rendering every part with a translucent entity render type.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.TendrilsTileEntity;
import com.gallatix.macabre.block.model.TendrilsBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

/**
 * Tendrils Renderer.
 *
 */
public class TendrilsTileRenderer extends GeoBlockRenderer<TendrilsTileEntity, BlockEntityRenderState> {
    public TendrilsTileRenderer() {
        super(new TendrilsBlockModel());
    }
    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        // The texture argument is not used; the model picks the texture for this render state, and
        // the translucent type lets its alpha blend.
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
