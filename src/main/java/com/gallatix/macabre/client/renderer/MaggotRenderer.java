/*
 * Renders MaggotEntity via GeckoLib, using MaggotModel for geometry and texture and a translucent
 * blend.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.MaggotEntity;
import com.gallatix.macabre.entity.model.MaggotModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class MaggotRenderer extends GeoEntityRenderer<MaggotEntity, EntityRenderState> {

    public MaggotRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MaggotModel());
        // A shadow radius of 0.5 blocks; zero would stop the shadow being drawn.
        this.shadowRadius = 0.5f;
    }

    /**
     * The state is not consulted, so the same translucent, outline-enabled type applies to every
     * entity on every frame.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
