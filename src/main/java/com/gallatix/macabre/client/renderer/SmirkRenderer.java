/*
 * Renders the Smirk on the client through GeckoLib. The constructor hands the base renderer a
 * SmirkModel, which supplies the geometry, texture and animations, and the override below picks
 * the render type used to draw that texture.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SmirkEntity;
import com.gallatix.macabre.entity.model.SmirkModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/**
 * Renderer for the Smirk.
 *
 * Uses {@link RenderTypes#entityTranslucent} for semi-transparent rendering.
 */
public class SmirkRenderer extends GeoEntityRenderer<SmirkEntity, EntityRenderState> {

    public SmirkRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SmirkModel());
        // Ground shadow radius in blocks; 0.5 gives a shadow reaching half a block out from the
        // entity's position.
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The texture argument is the one the model resolved for this frame, so any texture the
        // model switches to is drawn the same way.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
