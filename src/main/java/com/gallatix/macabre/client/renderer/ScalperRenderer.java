/*
 * Draws ScalperEntity through GeckoLib from ScalperModel, blending its texture translucently.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.ScalperEntity;
import com.gallatix.macabre.entity.model.ScalperModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class ScalperRenderer extends GeoEntityRenderer<ScalperEntity, EntityRenderState> {

    public ScalperRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ScalperModel());
        // The shadow radius is 0.5 blocks; a zero radius would remove the shadow.
        this.shadowRadius = 0.5f;
    }

    /**
     * The state is never read, so all frames share one translucent, outline-enabled type
     * regardless of what the entity is doing.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
