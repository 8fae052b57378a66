/*
 * Renders the UltraTreeSpawner through GeckoLib with no ground shadow. The constructor binds an
 * UltraTreeSpawnerModel, and getRenderType draws that model's texture with alpha blending.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.UltraTreeSpawnerEntity;
import com.gallatix.macabre.entity.model.UltraTreeSpawnerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class UltraTreeSpawnerRenderer extends GeoEntityRenderer<UltraTreeSpawnerEntity, EntityRenderState> {
    public UltraTreeSpawnerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UltraTreeSpawnerModel());
        // Zero radius turns the shadow off, so the entity throws no shadow on the ground.
        this.shadowRadius = 0.0f;
    }

    /**
     * Semi-transparent texels are blended instead of being drawn as fully opaque.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
