/*
 * Renders the Spewer through GeckoLib. The constructor binds a SpewerModel for geometry, texture
 * and animation, and getRenderType makes that texture draw alpha-blended, so partly transparent
 * pixels mix with whatever is behind the entity.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SpewerEntity;
import com.gallatix.macabre.entity.model.SpewerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SpewerRenderer extends GeoEntityRenderer<SpewerEntity, EntityRenderState> {

    public SpewerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SpewerModel());
        // Ground shadow radius of 0.3 blocks, smaller than the half-block radius set in several
        // other renderers here.
        this.shadowRadius = 0.3f;
    }

     /**
      * The boolean is passed unchanged to the vanilla translucent render type.
      */
     @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
