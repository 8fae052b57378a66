/*
 * Renders BossSpawner2Entity with GeckoLib, taking its geometry from BossSpawner2Model and drawing
 * its texture translucently with no ground shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BossSpawner2Entity;
import com.gallatix.macabre.entity.model.BossSpawner2Model;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BossSpawner2Renderer extends GeoEntityRenderer<BossSpawner2Entity, EntityRenderState> {

    public BossSpawner2Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BossSpawner2Model());
        // A radius of zero means no shadow is drawn under this entity.
        this.shadowRadius = 0.0f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The render state is not consulted, so the translucent layer is fixed and blends the
        // texture's alpha on every frame.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
