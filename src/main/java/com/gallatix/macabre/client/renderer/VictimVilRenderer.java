/*
 * Renders the VictimVil through GeckoLib. A VictimVilModel supplies the bones, texture and
 * animations, and getRenderType returns a translucent render type so alpha in the texture is
 * blended.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.VictimVilEntity;
import com.gallatix.macabre.entity.model.VictimVilModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class VictimVilRenderer extends GeoEntityRenderer<VictimVilEntity, EntityRenderState> {

    public VictimVilRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VictimVilModel());
        // Half-block shadow radius, the same as VictimRenderer.
        this.shadowRadius = 0.5f;
    }

    /**
     * The texture resolved by the model is passed straight into the translucent type.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
