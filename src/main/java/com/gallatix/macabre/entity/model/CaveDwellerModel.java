/*
 * Supplies the cave dweller's model and animation by fixed id and lets each entity name its own
 * texture. The name is handed from the entity to the render state when the state is built, then
 * read from the state to form the texture path.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CaveDwellerEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CaveDwellerModel extends GeoModel<CaveDwellerEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("cavedwellermodel_tex", String.class);

	@Override
	public void addAdditionalStateData(CaveDwellerEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// The hook is the only point with access to the entity; the texture method sees only the
		// state.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:cavedweller");
	}

	@Override
	public Identifier getAnimationResource(CaveDwellerEntity animatable) {
		return Identifier.parse("macabre:cavedweller");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// For a stored name of cavedweller, this returns
		// macabre:textures/entities/cavedweller.png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
