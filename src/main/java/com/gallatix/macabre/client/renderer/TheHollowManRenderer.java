/*
 * Renders TheHollowMan through GeckoLib. The constructor binds a TheHollowManModel that supplies
 * the model data, and the override below chooses a translucent render type so alpha in its texture
 * is blended.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.TheHollowManEntity;
import com.gallatix.macabre.entity.model.TheHollowManModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class TheHollowManRenderer extends GeoEntityRenderer<TheHollowManEntity, EntityRenderState> {

    public TheHollowManRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TheHollowManModel());
        // Shadow radius of half a block.
        this.shadowRadius = 0.5f;
    }

    /**
     * Partly transparent texels are blended with the scene behind instead of being drawn solid or
     * clipped.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
