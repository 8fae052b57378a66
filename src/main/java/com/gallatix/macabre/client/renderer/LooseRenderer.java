/*
 * Draws the loose entity with the geometry, texture and animations from LooseModel, through
 * GeckoLib, with a half-block shadow radius.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.LooseEntity;
import com.gallatix.macabre.entity.model.LooseModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class LooseRenderer extends GeoEntityRenderer<LooseEntity, EntityRenderState> {

    public LooseRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LooseModel());
        this.shadowRadius = 0.5f;
    }

    /**
     * Every frame is drawn with alpha blending regardless of render state, so semi-transparent
     * texture areas show through; true keeps the outline variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
