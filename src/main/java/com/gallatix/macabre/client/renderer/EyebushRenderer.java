/*
 * Renders EyebushEntity with GeckoLib, taking geometry and animation from EyebushModel and drawing
 * the texture translucently with a shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.EyebushEntity;
import com.gallatix.macabre.entity.model.EyebushModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class EyebushRenderer extends GeoEntityRenderer<EyebushEntity, EntityRenderState> {

    public EyebushRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new EyebushModel());
        // The radius is in blocks, so 0.5 gives a shadow about one block wide.
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The state is not read, so each frame uses one translucent layer, which blends the
        // texture's alpha.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
