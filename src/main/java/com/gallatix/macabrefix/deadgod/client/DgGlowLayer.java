/*
 * Builds a GeckoLib texture layer that draws the model again with a named mask texture from
 * macabre's textures/entities folder, using the eyes render type so the mask shows at full
 * brightness.
 */
package com.gallatix.macabrefix.deadgod.client;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.builtin.TextureLayerGeoLayer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** A named {@code *_glowmask.png} drawn with the eyes render type over a GeckoLib model. */
public final class DgGlowLayer {
    private DgGlowLayer() {
    }

    /**
     * mask is a bare file name; for example "dead_god_glowmask" resolves to
     * textures/entities/dead_god_glowmask.png.
     */
    public static <T extends GeoAnimatable> TextureLayerGeoLayer<T, Void, EntityRenderState> of(
            GeoRenderer<T, Void, EntityRenderState> renderer, String mask) {
        return new TextureLayerGeoLayer<>(renderer,
                Identifier.fromNamespaceAndPath("macabre", "textures/entities/" + mask + ".png"),
                RenderTypes::eyes);
    }
}
