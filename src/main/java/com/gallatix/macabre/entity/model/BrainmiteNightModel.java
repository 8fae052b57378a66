/*
 * Renders the night brainmite with the brainmite model and animation shared with BrainmiteModel,
 * taking its texture from the entity. The name passes through the render state under a ticket of
 * its own, from the state-building hook to the texture lookup.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BrainmiteNightEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BrainmiteNightModel extends GeoModel<BrainmiteNightEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("brainmitenightmodel_tex", String.class);

	@Override
	public void addAdditionalStateData(BrainmiteNightEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// Fills the state before GeckoLib asks for the texture, which is why the name can be read
		// there.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:brainmite");
	}

	@Override
	public Identifier getAnimationResource(BrainmiteNightEntity animatable) {
		return Identifier.parse("macabre:brainmite");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Identifier.parse rejects names with characters invalid in a resource path, so getTexture
		// has to return a lowercase path-safe name.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
