/*
 * Picks GeckoLib resources for a goreworm segment, either tail or body. The entity's tail flag is
 * copied into the render state so the state-only model and texture lookups can read it. The
 * animation lookup asks the entity itself.
 */
package com.gallatix.macabrefix.entity.model;

import com.gallatix.macabrefix.entity.GorewormBodyEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

// Body segment swaps model/texture/animation between body and tail
public class GorewormBodyModel extends GeoModel<GorewormBodyEntity> {

    /**
     * Render-state key for the tail flag, set in addAdditionalStateData and read by the model and
     * texture lookups.
     */
    private static final DataTicket<Boolean> IS_TAIL =
            DataTicket.create("goreworm_is_tail", Boolean.class);

    @Override
    public void addAdditionalStateData(GorewormBodyEntity animatable, Object relatedObject,
                                       GeoRenderState state) {
        super.addAdditionalStateData(animatable, relatedObject, state);
        state.addGeckolibData(IS_TAIL, animatable.isTail());
    }

    @Override
    public Identifier getModelResource(GeoRenderState state) {
        // A null flag counts as body: only an explicit TRUE picks goreworm_tail.
        boolean tail = Boolean.TRUE.equals(state.getGeckolibData(IS_TAIL));
        return Identifier.fromNamespaceAndPath("macabre", tail ? "goreworm_tail" : "goreworm_body");
    }

    @Override
    public Identifier getAnimationResource(GorewormBodyEntity e) {
        // Decided from the entity rather than the state. It matches the state-based choice as long
        // as isTail returns the value that was copied into the state.
        return Identifier.fromNamespaceAndPath("macabre", e.isTail() ? "goreworm_tail" : "goreworm_body");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState state) {
        boolean tail = Boolean.TRUE.equals(state.getGeckolibData(IS_TAIL));
        // For example, a tail segment resolves to macabre:textures/entities/goreworm_tail.png.
        return Identifier.fromNamespaceAndPath("macabre",
                "textures/entities/" + (tail ? "goreworm_tail" : "goreworm_body") + ".png");
    }
}
