/*
 * Renders the Slumber entity through the shared GeckoLib base renderer, with a culled cutout body
 * and a second pass that redraws the glowmask texture using the eyes render type, so its lit parts
 * stay bright over the body.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.SlumberEntity;
import com.geckolib.renderer.layer.builtin.TextureLayerGeoLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SlumberRenderer extends MacabreGeoRenderer<SlumberEntity> {
    /**
     * Used only by the glowmask layer added in the constructor.
     */
    private static final Identifier GLOW =
            Identifier.fromNamespaceAndPath("macabre",
                    "textures/entities/slumber_glowmask.png");

    public SlumberRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, "slumber", 0.3F);
        // Glowmask drawn as its own emissive layer on top of the cutout body.
        withRenderLayer(new TextureLayerGeoLayer<>(
                this, GLOW, RenderTypes::eyes));
    }

    /**
     * The glowmask layer is given its own render type, so this override governs the body texture.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        // Opaque cutout with back-face culling, never translucent.
        return RenderTypes.entityCutoutCull(texture);
    }
}
