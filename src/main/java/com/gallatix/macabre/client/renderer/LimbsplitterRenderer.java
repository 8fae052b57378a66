/*
 * Draws the limbsplitter with a GeckoLib model from LimbsplitterModel, a half-block shadow radius
 * and translucent drawing.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.LimbsplitterEntity;
import com.gallatix.macabre.entity.model.LimbsplitterModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class LimbsplitterRenderer extends GeoEntityRenderer<LimbsplitterEntity, EntityRenderState> {

    public LimbsplitterRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LimbsplitterModel());
        // A radius of 0.5 blocks gives a shadow roughly one block across.
        this.shadowRadius = 0.5f;
    }

    /**
     * Every frame uses the same alpha-blended type regardless of render state; true keeps the
     * outline variant for glowing entities.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
