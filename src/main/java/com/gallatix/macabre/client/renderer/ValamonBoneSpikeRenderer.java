/*
 * Renders the ValamonBoneSpike through GeckoLib at triple size with no ground shadow. The
 * constructor binds a ValamonBoneSpikeModel, and its texture is drawn with a translucent render
 * type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.ValamonBoneSpikeEntity;
import com.gallatix.macabre.entity.model.ValamonBoneSpikeModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class ValamonBoneSpikeRenderer extends GeoEntityRenderer<ValamonBoneSpikeEntity, EntityRenderState> {

    public ValamonBoneSpikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ValamonBoneSpikeModel());
        // No shadow: a radius of zero turns it off.
        this.shadowRadius = 0.0f;
        // Triples the drawn model on every axis, the largest scale set in these renderers; the
        // entity's hitbox is not changed here.
        withScale(3.0f);

    }

    /**
     * Partial alpha in the texture is blended with the scene behind.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
