/*
 * Renders the cave maggot with a fixed model and animation and a per-entity texture, falling back
 * to the default cavemaggot texture when no usable name reaches the render state. The name is
 * stored during state building and checked before the path is formed.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CaveMaggotEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CaveMaggotModel extends GeoModel<CaveMaggotEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("cavemaggotmodel_tex", String.class);

	@Override
	public void addAdditionalStateData(CaveMaggotEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// getTextureResource reads this value back under the same ticket.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:cavemaggot");
	}

	@Override
	public Identifier getAnimationResource(CaveMaggotEntity animatable) {
		return Identifier.parse("macabre:cavemaggot");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		String tex = state.getGeckolibData(TEXTURE);
		// Null and empty names are treated alike: both fall back, so a missing name gives
		// macabre:textures/entities/cavemaggot.png.
		if (tex == null || tex.isEmpty()) {
			tex = "cavemaggot";
		}
		return Identifier.parse("macabre:textures/entities/" + tex + ".png");
	}
}
