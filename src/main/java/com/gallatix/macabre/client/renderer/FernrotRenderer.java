/*
 * Renders FernrotEntity with GeckoLib, taking geometry and animation from FernrotModel and drawing
 * its texture translucently with a small ground shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.FernrotEntity;
import com.gallatix.macabre.entity.model.FernrotModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class FernrotRenderer extends GeoEntityRenderer<FernrotEntity, EntityRenderState> {

    public FernrotRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FernrotModel());
        // The radius is in blocks, so 0.5 gives a shadow about one block wide.
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The render state is ignored, so every frame uses one translucent layer, which
        // alpha-blends the texture.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
