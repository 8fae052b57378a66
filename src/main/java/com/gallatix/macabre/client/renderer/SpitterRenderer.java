/*
 * Renders the Spitter through GeckoLib. The constructor gives the base renderer a SpitterModel,
 * and getRenderType returns a translucent render type for whichever texture that model resolves.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SpitterEntity;
import com.gallatix.macabre.entity.model.SpitterModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SpitterRenderer extends GeoEntityRenderer<SpitterEntity, EntityRenderState> {

    public SpitterRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SpitterModel());
        // Ground shadow spreads half a block out from the entity.
        this.shadowRadius = 0.5f;
    }

    /**
     * Any alpha in the texture is blended rather than treated as on or off.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
