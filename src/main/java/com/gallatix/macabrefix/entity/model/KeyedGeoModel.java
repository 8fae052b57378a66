/*
 * Works out model, texture and animation names for each animatable from three functions given at
 * construction, all in the macabre namespace. Model and texture names are computed in
 * addAdditionalStateData and stored in the render state under tickets that belong to this
 * instance, because those lookups later get only the state. The animation name is computed
 * straight from the animatable when it is requested.
 */
package com.gallatix.macabrefix.entity.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

// Per-entity model/texture/animation resolver; model and texture names are
// carried through render-state DataTickets since they are resolved from the state
public class KeyedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * Counter shared by all instances that keeps ticket names unique. Each instance takes two
     * numbers in field order: the first model gets 1 for its model key and 2 for its texture key,
     * the second gets 3 and 4.
     */
    private static final AtomicInteger IDS = new AtomicInteger();

    private final DataTicket<String> modelKey = DataTicket.create("macabre_keyed_model_" + IDS.incrementAndGet(), String.class);
    private final DataTicket<String> textureKey = DataTicket.create("macabre_keyed_texture_" + IDS.incrementAndGet(), String.class);
    private final Function<T, String> model;
    private final Function<T, String> texture;
    private final Function<T, String> animation;

    public KeyedGeoModel(Function<T, String> model, Function<T, String> texture, Function<T, String> animation) {
        this.model = model;
        this.texture = texture;
        this.animation = animation;
    }

    @Override
    public void addAdditionalStateData(T animatable, Object relatedObject, GeoRenderState state) {
        super.addAdditionalStateData(animatable, relatedObject, state);
        // Both functions run once per render-state fill. Their results are what the state-based
        // lookups below read.
        state.addGeckolibData(this.modelKey, this.model.apply(animatable));
        state.addGeckolibData(this.textureKey, this.texture.apply(animatable));
    }

    @Override
    public Identifier getModelResource(GeoRenderState state) {
        return Identifier.fromNamespaceAndPath("macabre", state.getGeckolibData(this.modelKey));
    }

    @Override
    public Identifier getTextureResource(GeoRenderState state) {
        // For example, a texture name of crawler gives macabre:textures/entities/crawler.png,
        // while a model name of crawler gives macabre:crawler.
        return Identifier.fromNamespaceAndPath("macabre", "textures/entities/" + state.getGeckolibData(this.textureKey) + ".png");
    }

    @Override
    public Identifier getAnimationResource(T animatable) {
        // Unlike model and texture, this name is taken directly from the animatable on each call
        // instead of from the render state.
        return Identifier.fromNamespaceAndPath("macabre", this.animation.apply(animatable));
    }
}
