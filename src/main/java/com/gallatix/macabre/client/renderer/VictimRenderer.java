/*
 * Renders the Victim through GeckoLib. The constructor hands a VictimModel to the base renderer,
 * and the override below makes its texture draw alpha-blended.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.VictimEntity;
import com.gallatix.macabre.entity.model.VictimModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class VictimRenderer extends GeoEntityRenderer<VictimEntity, EntityRenderState> {

    public VictimRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VictimModel());
        // Shadow radius of half a block.
        this.shadowRadius = 0.5f;
    }

    /**
     * Semi-transparent texels blend with the scene behind rather than being clipped.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
