/*
 * Builds GeckoLib block renderers either from a ready GeoModel or from a bare name. The name path
 * goes through named, which makes an anonymous GeoModel whose three lookups return identifiers
 * fixed when it is built. Both constructors end in the GeoModel constructor, so everything beyond
 * the resource choice comes from GeoBlockRenderer.
 */
package com.gallatix.macabrefix.client;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

/** GeckoLib renderer for the animated block entities, from a model name or from a GeoModel given directly. */
public class AnimBlockRenderer<T extends BlockEntity & GeoAnimatable> extends GeoBlockRenderer<T, BlockEntityRenderState> {
    /** The name gives model and animation macabre:name and texture macabre:textures/block/name.png. */
    public AnimBlockRenderer(BlockEntityRendererProvider.Context ctx, String name) {
        this(ctx, named(name));
    }

    public AnimBlockRenderer(BlockEntityRendererProvider.Context ctx, GeoModel<T> model) {
        super(model);
    }

    /**
     * Both identifiers are built once here and captured by the anonymous model, so every frame
     * returns the same objects. For the name "vat", the model and animation are macabre:vat and
     * the texture is macabre:textures/block/vat.png.
     */
    private static <T extends GeoAnimatable> GeoModel<T> named(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("macabre", name);
        Identifier tex = Identifier.fromNamespaceAndPath("macabre", "textures/block/" + name + ".png");
        return new GeoModel<>() {
            @Override
            public Identifier getModelResource(GeoRenderState renderState) {
                return id;
            }

            @Override
            public Identifier getTextureResource(GeoRenderState renderState) {
                return tex;
            }

            @Override
            public Identifier getAnimationResource(T animatable) {
                return id;
            }
        };
    }
}
