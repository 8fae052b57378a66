package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.model.MacabreGeoModel;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Mob;

/**
 * Parameterised by model-resource name so the single class can carry any mob.
 */
public class MacabreGeoRenderer<T extends Mob & GeoEntity> extends GeoEntityRenderer<T, EntityRenderState> {
    /**
     * The name selects the model resources; the last argument sets the shadow radius.
     */
    public MacabreGeoRenderer(EntityRendererProvider.Context ctx, String name, float shadow) {
        super(ctx, new MacabreGeoModel<>(name));
        this.shadowRadius = shadow;
    }

    /** For a model supplied directly rather than by name. */
    public static class Of<T extends Mob & GeoEntity> extends GeoEntityRenderer<T, EntityRenderState> {
        /**
         * Takes the model as given, with the same shadow radius handling as the named form.
         */
        public Of(EntityRendererProvider.Context ctx, GeoModel<T> model, float shadow) {
            super(ctx, model);
            this.shadowRadius = shadow;
        }
    }
}
