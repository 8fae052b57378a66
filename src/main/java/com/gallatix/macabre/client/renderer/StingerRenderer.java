/*
 * Renders the Stinger through GeckoLib. A StingerModel given to the base renderer supplies the
 * geometry and animations, and getRenderType draws its texture with alpha blending.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.StingerEntity;
import com.gallatix.macabre.entity.model.StingerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class StingerRenderer extends GeoEntityRenderer<StingerEntity, EntityRenderState> {

    public StingerRenderer(EntityRendererProvider.Context renderManager) {
        super (renderManager, new StingerModel());
        // Small shadow, 0.3 blocks in radius.
        this.shadowRadius = 0.3f;
    }

    /**
     * The same translucent type is returned for whatever texture the model resolves.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
