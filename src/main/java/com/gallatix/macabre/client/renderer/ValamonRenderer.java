/*
 * Renders the Valamon through GeckoLib. The constructor passes a ValamonModel to the base renderer
 * and sets a fairly wide shadow, and getRenderType draws the texture translucently.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.ValamonEntity;
import com.gallatix.macabre.entity.model.ValamonModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class ValamonRenderer extends GeoEntityRenderer<ValamonEntity, EntityRenderState> {

    public ValamonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ValamonModel());
        // Shadow radius of 0.9 blocks, the same value set in ValamonSpawnerRenderer.
        this.shadowRadius = 0.9f;
    }

    /**
     * Keeps the texture's alpha, so semi-transparent regions blend with the world.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
