/*
 * Draws the lurker with a GeckoLib model from LurkerModel, a shadow of radius 0.5 blocks and a
 * translucent render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.LurkerEntity;
import com.gallatix.macabre.entity.model.LurkerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class LurkerRenderer extends GeoEntityRenderer<LurkerEntity, EntityRenderState> {

    public LurkerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LurkerModel());
        // The radius is measured in blocks, so the ground shadow spans about one block.
        this.shadowRadius = 0.5f;
    }

    /**
     * Alpha-blended rendering is returned for every frame without consulting the render state;
     * true keeps the outline variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
