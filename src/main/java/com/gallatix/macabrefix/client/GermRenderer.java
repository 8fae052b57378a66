package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.GermEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The Mortem Germ's GeckoLib renderer; its resources carry the registry name "mortemgerm". */
public class GermRenderer extends MacabreGeoRenderer<GermEntity> {
    public GermRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, "mortemgerm", 0.4F);
    }
}
