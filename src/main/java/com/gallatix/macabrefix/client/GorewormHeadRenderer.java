/*
 * Renders the goreworm head through the shared DynamicScaleRenderer, with the geo model named
 * goreworm_head and a width scale read from the entity on each frame.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.GorewormHeadEntity;
import com.gallatix.macabrefix.entity.model.MacabreGeoModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The goreworm head, drawn at the worm's own size (getRenderScale). */
public class GorewormHeadRenderer extends DynamicScaleRenderer<GorewormHeadEntity> {
    public GorewormHeadRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new MacabreGeoModel<>("goreworm_head"));
        // The head casts a fixed shadow, while the body segments set theirs to none.
        this.shadowRadius = 1.0F;
    }

    @Override
    protected float widthScale(GorewormHeadEntity entity, float partialTick) {
        return entity.getRenderScale();
    }
}
