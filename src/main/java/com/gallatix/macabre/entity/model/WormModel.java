/*
 * Gives GeckoLib the worm geometry and animation for WormEntity and a texture chosen per entity.
 * The entity's texture name is copied into the render state first, and getTextureResource then
 * reads it from there.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WormEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WormModel extends GeoModel<WormEntity> {

	private static final DataTicket<String> TEXTURE = DataTicket.create("wormmodel_tex",String.class);

	@Override
	public void addAdditionalStateData(WormEntity animatable, Object relatedObject, GeoRenderState renderState) {
		super.addAdditionalStateData(animatable, relatedObject, renderState);
		renderState.addGeckolibData(TEXTURE, animatable.getTexture());
	}


	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:worm");
	}

	@Override
	public Identifier getAnimationResource(WormEntity animatable) {
		return Identifier.parse("macabre:worm");
	}

	/**
	 * The path is built from the stored name, so example maps to
	 * macabre:textures/entities/example.png.
	 */
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}

}
