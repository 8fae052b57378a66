/*
 * Draws the night giant using GiantNightModel for geometry, texture and animation, with GeckoLib
 * doing the drawing and a shadow of radius 0.5 blocks.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.GiantNightEntity;
import com.gallatix.macabre.entity.model.GiantNightModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class GiantNightRenderer extends GeoEntityRenderer<GiantNightEntity, EntityRenderState> {

    public GiantNightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GiantNightModel());
        this.shadowRadius = 0.5f;
    }

    /**
     * Ignores the render state and returns an alpha-blended entity type, so partly transparent
     * texels in the texture show through; true keeps the outline variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
