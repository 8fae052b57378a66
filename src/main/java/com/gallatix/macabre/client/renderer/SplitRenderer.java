/*
 * Renders the Split through GeckoLib. A SplitModel passed to the base renderer supplies the model
 * data, and getRenderType forces alpha-blended drawing of its texture.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SplitEntity;
import com.gallatix.macabre.entity.model.SplitModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SplitRenderer extends GeoEntityRenderer<SplitEntity, EntityRenderState> {

    public SplitRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SplitModel());
        // Shadow radius of 0.5 blocks.
        this.shadowRadius = 0.5f;
    }

    /**
     * Texels with partial alpha blend with what is behind the entity instead of being drawn solid.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
