/*
 * Renders the Smite through GeckoLib at double size. The base texture is drawn with a translucent
 * render type, then a second texture is laid over the same model using the eyes render type, which
 * draws at full brightness whatever the world light.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.SmiteEntity;
import com.gallatix.macabre.entity.model.SmiteModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.layer.builtin.TextureLayerGeoLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SmiteRenderer extends GeoEntityRenderer<SmiteEntity, EntityRenderState> {

    public SmiteRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SmiteModel());
        // A zero radius turns off the ground shadow for this entity.
        this.shadowRadius = 0.0f;
        // Doubles the drawn model on every axis; the entity's hitbox is not changed here.
        withScale(2.0f);
        // The layer draws the same bones again with its own texture after the base pass, so its
        // opaque pixels look lit even in darkness.
        withRenderLayer(new TextureLayerGeoLayer<>(this, Identifier.parse("macabre:textures/entities/smitesiema22.png"), RenderTypes::eyes));
    }

    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
