/*
 * Draws the gorebat with GorebatModel through GeckoLib's entity renderer, using a half-block
 * shadow radius and a translucent render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.GorebatEntity;
import com.gallatix.macabre.entity.model.GorebatModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class GorebatRenderer extends GeoEntityRenderer<GorebatEntity, EntityRenderState> {

    public GorebatRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GorebatModel());
        // A radius of 0.5 blocks gives a shadow roughly one block wide.
        this.shadowRadius = 0.5f;
    }

    /**
     * Every frame blends texture alpha, whatever the render state holds; true allows the outline
     * variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
