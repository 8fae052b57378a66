/*
 * Renders the bronchi breathing block entity with GeckoLib, drawing whatever geometry, animation
 * and texture BronchiBreathingBlockModel supplies. The constructor makes that model once per
 * renderer, and ClientListener's factory creates the renderers.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.entity.BronchiBreathingTileEntity;
import com.gallatix.macabre.block.model.BronchiBreathingBlockModel;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoBlockRenderer;

public class BronchiBreathingTileRenderer extends GeoBlockRenderer<BronchiBreathingTileEntity, BlockEntityRenderState> {
    public BronchiBreathingTileRenderer() {
        super(new BronchiBreathingBlockModel());
    }

    @Override
    public RenderType getRenderType(BlockEntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
