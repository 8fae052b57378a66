/*
 * Renders BossSpawnerEntity with GeckoLib, using BossSpawnerModel for geometry and animation and a
 * translucent layer for the texture, with no shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BossSpawnerEntity;
import com.gallatix.macabre.entity.model.BossSpawnerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BossSpawnerRenderer extends GeoEntityRenderer<BossSpawnerEntity, EntityRenderState> {

    public BossSpawnerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BossSpawnerModel());
        // With the shadow radius at 0.0 the entity casts no ground shadow at all.
        this.shadowRadius = 0.0f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // The same translucent layer is used on every frame whatever the state holds, so partly
        // transparent pixels are blended rather than discarded.
        return RenderTypes.entityTranslucent(texture, true);
    }

}
