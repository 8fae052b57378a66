/*
 * Renders the Waveentity through GeckoLib with no ground shadow. The constructor binds a
 * WaveentityModel, and the override draws that model's texture with alpha blending.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.WaveentityEntity;
import com.gallatix.macabre.entity.model.WaveentityModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class WaveentityRenderer extends GeoEntityRenderer<WaveentityEntity, EntityRenderState> {

    public WaveentityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WaveentityModel());
        // A radius of zero turns the shadow off.
        this.shadowRadius = 0.0f;
    }

    /**
     * Partial alpha in the texture blends with the world behind instead of being drawn as solid.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
