/*
 * Draws WitnessNightEntity on the client through GeckoLib, using WitnessNightModel for geometry,
 * textures and animations. It casts a half-block shadow and uses a translucent render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.WitnessNightEntity;
import com.gallatix.macabre.entity.model.WitnessNightModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class WitnessNightRenderer extends GeoEntityRenderer<WitnessNightEntity, EntityRenderState> {

    public WitnessNightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WitnessNightModel());
        // The shadow radius is in blocks, so 0.5 gives a shadow disc about one block wide.
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // Every texture for this entity uses the translucent entity type, whatever the render
        // state, so partly transparent pixels blend with what lies behind them instead of being
        // cut out.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
