/*
 * Renders the Stagnant through GeckoLib at twice its modelled size. No ground shadow is drawn, and
 * its texture is blended with a translucent render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.StagnantEntity;
import com.gallatix.macabre.entity.model.StagnantModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class StagnantRenderer extends GeoEntityRenderer<StagnantEntity, EntityRenderState> {

    public StagnantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new StagnantModel());
        // Zero radius means no shadow is drawn under the entity.
        this.shadowRadius = 0.0f;
        // Scales the drawn model by 2 on each axis; the hitbox is not changed here.
        withScale(2.0f);
    }

    /**
     * The texture's partial alpha is kept and blended with the scene.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
