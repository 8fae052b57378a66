/*
 * Renders BubbleEntity with GeckoLib, using BubbleModel for bones and animations and a translucent
 * texture layer, with no shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BubbleEntity;
import com.gallatix.macabre.entity.model.BubbleModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BubbleRenderer extends GeoEntityRenderer<BubbleEntity, EntityRenderState> {

    public BubbleRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BubbleModel());
        // At a radius of 0.0 no ground shadow is drawn.
        this.shadowRadius = 0.0f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // A fixed translucent layer is returned for every frame, whatever the state holds, so the
        // texture's alpha is blended.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
