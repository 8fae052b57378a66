/*
 * Renders the Trunk through GeckoLib. A TrunkModel supplies the geometry, texture and animations,
 * and the override returns a translucent render type for its texture.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.TrunkEntity;
import com.gallatix.macabre.entity.model.TrunkModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class TrunkRenderer extends GeoEntityRenderer<TrunkEntity, EntityRenderState> {

    public TrunkRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TrunkModel());
        // A 1.5-block shadow radius, the widest in these renderers alongside TrunkNightRenderer.
        this.shadowRadius = 1.5f;
    }

    /**
     * Alpha in the texture is blended with the world behind the entity.
     */
    @Override
     public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
