/*
 * Draws SmileyNightEntity through GeckoLib, using SmileyNightModel for geometry and texture,
 * blended translucently.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SmileyNightEntity;
import com.gallatix.macabre.entity.model.SmileyNightModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SmileyNightRenderer extends GeoEntityRenderer<SmileyNightEntity, EntityRenderState> {

    public SmileyNightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SmileyNightModel());
        // A ground shadow of 0.5-block radius; 0 would drop it.
        this.shadowRadius = 0.5f;
    }

    /**
     * The state is ignored, so one translucent, outline-enabled type serves every frame of every
     * entity drawn by this renderer.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
