/*
 * Picks GeckoLib resources for a fingercrawler segment, either tail or body.
 * addAdditionalStateData copies the tail flag from the entity into the render state, because the
 * model and texture lookups only receive that state. The animation lookup reads the entity
 * directly instead.
 */
package com.gallatix.macabrefix.entity.model;

import com.gallatix.macabrefix.entity.FingercrawlerBodyEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

// Switches model, texture and animation between body and tail segments
public class FingercrawlerBodyModel extends GeoModel<FingercrawlerBodyEntity> {

    /**
     * Key that stores the tail flag in each render state; it is read back by part.
     */
    private static final DataTicket<Boolean> IS_TAIL = DataTicket.create("fingercrawler_is_tail", Boolean.class);

    @Override
    public void addAdditionalStateData(FingercrawlerBodyEntity animatable, Object relatedObject, GeoRenderState state) {
        super.addAdditionalStateData(animatable, relatedObject, state);
        state.addGeckolibData(IS_TAIL, animatable.isTail());
    }

    private static String part(GeoRenderState state) {
        // A missing or false flag means body. For example, true gives fingercrawler_tail, which
        // becomes the model path macabre:fingercrawler_tail and the texture
        // textures/entities/fingercrawler_tail.png.
        return Boolean.TRUE.equals(state.getGeckolibData(IS_TAIL)) ? "fingercrawler_tail" : "fingercrawler_body";
    }

    @Override
    public Identifier getModelResource(GeoRenderState state) {
        return Identifier.fromNamespaceAndPath("macabre", part(state));
    }

    @Override
    public Identifier getAnimationResource(FingercrawlerBodyEntity e) {
        // Same choice as part, but made from the live entity because this lookup gets the
        // animatable, not the state.
        return Identifier.fromNamespaceAndPath("macabre", e.isTail() ? "fingercrawler_tail" : "fingercrawler_body");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState state) {
        return Identifier.fromNamespaceAndPath("macabre", "textures/entities/" + part(state) + ".png");
    }
}
