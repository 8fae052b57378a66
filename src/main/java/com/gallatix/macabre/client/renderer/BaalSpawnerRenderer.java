/*
 * Draws the Baal spawner entity with its GeckoLib model and a translucent entity render type,
 * without a ground shadow.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BaalSpawnerEntity;
import com.gallatix.macabre.entity.model.BaalSpawnerModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BaalSpawnerRenderer extends GeoEntityRenderer<BaalSpawnerEntity, EntityRenderState> {

    public BaalSpawnerRenderer(EntityRendererProvider.Context renderManager) {
        // The base renderer draws with this model instance; a shadow radius of 0 means no shadow
        // is drawn under the entity.
        super(renderManager, new BaalSpawnerModel());
        this.shadowRadius = 0.0f;
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
