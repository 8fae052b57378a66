/*
 * Draws the human construct through GeckoLib from HumanConstructModel, with a 0.5-block shadow,
 * translucent drawing and two extra render layers that GeckoLib runs after the base model, each
 * time the entity is rendered.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.HumanConstructEntity;
import com.gallatix.macabre.entity.model.HumanConstructModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HumanConstructRenderer extends GeoEntityRenderer<HumanConstructEntity, EntityRenderState> {

    public HumanConstructRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HumanConstructModel());
        this.shadowRadius = 0.5f;
        // The layer is built from this renderer and the provider context, and registered first, so
        // it is drawn before the layer added on the next line.
        withRenderLayer(new com.gallatix.macabrefix.client.ConstructArmorLayer(this, renderManager));
        // The second layer takes its arguments in the opposite order, context first and then this
        // renderer, so the two constructors are not interchangeable.
        withRenderLayer(new com.gallatix.macabrefix.client.ConstructItemLayer(renderManager, this));
    }

    /**
     * Returns alpha-blended rendering for the base model whatever the render state holds, with
     * true keeping the outline variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
