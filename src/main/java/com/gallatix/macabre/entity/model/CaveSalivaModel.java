/*
 * Gives the cave saliva entity the saliva model and animation and a texture named by the entity.
 * The name travels through the render state under a ticket, because the texture lookup is given
 * the state rather than the entity.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CaveSalivaEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CaveSalivaModel extends GeoModel<CaveSalivaEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("cavesalivamodel_tex", String.class);

	@Override
	public void addAdditionalStateData(CaveSalivaEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// Stored before getTextureResource runs, so the name is in the state by the time it is
		// read.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:saliva");
	}

	@Override
	public Identifier getAnimationResource(CaveSalivaEntity animatable) {
		return Identifier.parse("macabre:saliva");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Identifier.parse throws on characters invalid in a resource path, so getTexture must
		// return a path-safe lowercase name.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
