/*
 * GeckoLib model with fixed names: all three resource ids are built once in the constructor from a
 * single name and returned unchanged for every animatable and render state.
 */
package com.gallatix.macabrefix.entity.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

// Points an entity at its geo model/texture/animation by name
public class MacabreGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final Identifier model;
    private final Identifier animation;
    private final Identifier texture;

    /**
     * For example, the name ghoul gives model and animation macabre:ghoul and texture
     * macabre:textures/entities/ghoul.png. The name must be a valid identifier path.
     */
    public MacabreGeoModel(String name) {
        this.model = Identifier.fromNamespaceAndPath("macabre", name);
        this.animation = Identifier.fromNamespaceAndPath("macabre", name);
        this.texture = Identifier.fromNamespaceAndPath("macabre", "textures/entities/" + name + ".png");
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return this.model;
    }

    @Override
    public Identifier getAnimationResource(T animatable) {
        return this.animation;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return this.texture;
    }
}
