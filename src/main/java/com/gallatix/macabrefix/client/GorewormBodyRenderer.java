package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.GorewormBodyEntity;
import com.gallatix.macabrefix.entity.model.GorewormBodyModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A goreworm body or tail segment (GorewormBodyModel picks which), drawn at the worm's size. */
public class GorewormBodyRenderer extends DynamicScaleRenderer<GorewormBodyEntity> {
    public GorewormBodyRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new GorewormBodyModel());
        this.shadowRadius = 0.0F;
    }

    @Override
    protected float widthScale(GorewormBodyEntity entity, float partialTick) {
        return entity.getRenderScale();
    }
}
