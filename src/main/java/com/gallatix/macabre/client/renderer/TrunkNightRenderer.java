/*
 * Renders the TrunkNight through GeckoLib. The constructor binds a TrunkNightModel and sets a wide
 * shadow, and getRenderType draws the model's texture alpha-blended.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.TrunkNightEntity;
import com.gallatix.macabre.entity.model.TrunkNightModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class TrunkNightRenderer extends GeoEntityRenderer<TrunkNightEntity, EntityRenderState> {

    public TrunkNightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TrunkNightModel());
        // A 1.5-block shadow radius, three times the 0.5 used for the smaller entities here,
        // matching TrunkRenderer.
        this.shadowRadius = 1.5f;
    }

    /**
     * The translucent type keeps the texture's alpha, so semi-transparent areas show what lies
     * behind.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
