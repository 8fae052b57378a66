/*
 * Renders the SplitNight through GeckoLib. The constructor binds a SplitNightModel that provides
 * the geometry, texture and animations, and the override below draws that texture translucently.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SplitNightEntity;
import com.gallatix.macabre.entity.model.SplitNightModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SplitNightRenderer extends GeoEntityRenderer<SplitNightEntity, EntityRenderState> {

    public SplitNightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SplitNightModel());
        // Half-block shadow radius, the same radius set in SplitRenderer.
        this.shadowRadius = 0.5f;
    }

    /**
     * Called with the model's resolved texture; returning a translucent type lets partly
     * transparent texels blend with the scene.
     */
    @Override
     public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
