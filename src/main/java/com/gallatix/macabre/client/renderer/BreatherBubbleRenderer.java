/*
 * Renders BreatherBubbleEntity with GeckoLib, taking geometry and animation from
 * BreatherBubbleModel and drawing its texture translucently with no ground shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BreatherBubbleEntity;
import com.gallatix.macabre.entity.model.BreatherBubbleModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BreatherBubbleRenderer extends GeoEntityRenderer<BreatherBubbleEntity, EntityRenderState> {

    public BreatherBubbleRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BreatherBubbleModel());
        // A shadow radius of zero stops any shadow from being drawn for this entity.
        this.shadowRadius = 0.0f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The render state is ignored, so each frame uses the same translucent layer, and partly
        // transparent texels blend with what lies behind.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
