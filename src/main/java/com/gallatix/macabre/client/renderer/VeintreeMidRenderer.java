/*
 * Renders the VeintreeMid through GeckoLib with no ground shadow. The constructor binds a
 * VeintreeMidModel, and getRenderType draws the model's texture with alpha blending.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.VeintreeMidEntity;
import com.gallatix.macabre.entity.model.VeintreeMidModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class VeintreeMidRenderer extends GeoEntityRenderer<VeintreeMidEntity, EntityRenderState> {

    public VeintreeMidRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VeintreeMidModel());
        // A zero radius means no shadow is drawn under this entity.
        this.shadowRadius = 0.0f;
    }

    /**
     * The same translucent type is used for whatever texture the model resolves, so its alpha is
     * always blended.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
