/*
 * Renders the SpitterNight through GeckoLib. A SpitterNightModel supplies the bones, texture and
 * animations, the base renderer draws them, and the override below swaps the default render type
 * for a translucent one.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SpitterNightEntity;
import com.gallatix.macabre.entity.model.SpitterNightModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SpitterNightRenderer extends GeoEntityRenderer<SpitterNightEntity, EntityRenderState> {

    public SpitterNightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SpitterNightModel());
        // Shadow radius of half a block around the entity's position.
        this.shadowRadius = 0.5f;
    }

    /**
     * Translucent blending keeps the texture's alpha, so semi-transparent regions show the world
     * behind instead of being cut to fully opaque or fully clear.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
