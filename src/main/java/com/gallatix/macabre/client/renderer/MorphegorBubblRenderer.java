/*
 * Draws MorphegorBubblEntity through GeckoLib from MorphegorBubblModel, translucently blended and
 * without a ground shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.MorphegorBubblEntity;
import com.gallatix.macabre.entity.model.MorphegorBubblModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class MorphegorBubblRenderer extends GeoEntityRenderer<MorphegorBubblEntity, EntityRenderState> {

    public MorphegorBubblRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MorphegorBubblModel());
        // With a radius of 0 no shadow disc is drawn under this entity; a positive value would add
        // one of that size in blocks.
        this.shadowRadius = 0.0f;
    }

    /**
     * The state is ignored, so every frame uses a single translucent type that lets alpha in the
     * texture blend with the scene.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
