/*
 * Draws the handbush through GeckoLib, pairing HandbushModel with a shadow of radius 0.5 blocks
 * and translucent drawing.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.HandbushEntity;
import com.gallatix.macabre.entity.model.HandbushModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HandbushRenderer extends GeoEntityRenderer<HandbushEntity, EntityRenderState> {

    public HandbushRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HandbushModel());
        // The radius is in blocks, so the shadow spans about one block.
        this.shadowRadius = 0.5f;
    }

    /**
     * The same alpha-blended type is returned for every frame without reading the render state;
     * the true flag keeps the outline variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
