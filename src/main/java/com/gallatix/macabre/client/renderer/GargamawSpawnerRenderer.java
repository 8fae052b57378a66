/*
 * Draws the gargamaw spawner from GargamawSpawnerModel through GeckoLib, with no ground shadow and
 * a translucent render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.GargamawSpawnerEntity;
import com.gallatix.macabre.entity.model.GargamawSpawnerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class GargamawSpawnerRenderer extends GeoEntityRenderer<GargamawSpawnerEntity, EntityRenderState> {

    public GargamawSpawnerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GargamawSpawnerModel());
        // A radius of zero means no shadow is drawn under this entity, unlike the 0.5 the other
        // GeckoLib renderers here use.
        this.shadowRadius = 0.0f;
    }

    /**
     * Alpha-blended rendering for every frame, regardless of render state; true keeps the outline
     * variant.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
