package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.MacabreAnimMonster;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The Shadow's GeckoLib renderer; the Meshuggeneh is drawn with the same model. */
public class ShadowRenderer<T extends MacabreAnimMonster> extends MacabreGeoRenderer<T> {
    public ShadowRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, "shadow", 0.5F);
    }
}
