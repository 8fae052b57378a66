/*
 * Renders the ValamonSpawner through GeckoLib. A ValamonSpawnerModel supplies its geometry,
 * texture and animations, and the override returns a translucent render type for that texture.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.ValamonSpawnerEntity;
import com.gallatix.macabre.entity.model.ValamonSpawnerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class ValamonSpawnerRenderer extends GeoEntityRenderer<ValamonSpawnerEntity, EntityRenderState> {

    public ValamonSpawnerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ValamonSpawnerModel());
        // A 0.9-block shadow radius, matching ValamonRenderer.
        this.shadowRadius = 0.9f;
    }

    /**
     * Texels with partial alpha mix with what is behind the entity instead of being drawn opaque.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
