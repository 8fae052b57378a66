/*
 * Renders the StichVil through GeckoLib. The constructor binds a StichVilModel for the bones,
 * texture and animations, and the override makes that texture draw alpha-blended.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.StichVilEntity;
import com.gallatix.macabre.entity.model.StichVilModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class StichVilRenderer extends GeoEntityRenderer<StichVilEntity, EntityRenderState> {

    public StichVilRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new StichVilModel());
        // A shadow radius of half a block under the entity.
        this.shadowRadius = 0.5f;
    }

    /**
     * Returning a translucent type means semi-transparent texels mix with the world behind them.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
