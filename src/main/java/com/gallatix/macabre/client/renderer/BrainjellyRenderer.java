/*
 * Renders BrainjellyEntity with GeckoLib. BrainjellyModel supplies bones and animations, and the
 * texture is drawn translucently above a half-block-radius shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BrainjellyEntity;
import com.gallatix.macabre.entity.model.BrainjellyModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BrainjellyRenderer extends GeoEntityRenderer<BrainjellyEntity, EntityRenderState> {

    public BrainjellyRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BrainjellyModel());
        // The shadow radius is in blocks, so 0.5 makes a shadow roughly one block wide.
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The state argument is not read, so the translucent layer is fixed and alpha-blends the
        // texture on every frame.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
