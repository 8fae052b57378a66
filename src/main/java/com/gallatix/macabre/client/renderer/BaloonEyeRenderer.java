/*
 * Draws the balloon eye entity with its GeckoLib model, casting a shadow and using a translucent
 * entity render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BaloonEyeEntity;
import com.gallatix.macabre.entity.model.BaloonEyeModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BaloonEyeRenderer extends GeoEntityRenderer<BaloonEyeEntity, EntityRenderState> {

    public BaloonEyeRenderer(EntityRendererProvider.Context renderManager) {
        // The base renderer draws with this model instance, and the shadow radius of 0.5 is
        // measured in blocks.
        super(renderManager, new BaloonEyeModel());
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
