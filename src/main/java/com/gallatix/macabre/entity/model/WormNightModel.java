/*
 * Renders WormNightEntity with the same macabre:worm geometry and animation identifier that
 * WormModel uses, so the two differ only in the texture name each entity supplies. That name is
 * stored in the render state and read back to build the texture path.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WormNightEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WormNightModel extends GeoModel<WormNightEntity> {

	private static final DataTicket<String> TEXTURE = DataTicket.create("wormnightmodel_tex",String.class);

	@Override
	public void addAdditionalStateData(WormNightEntity animatable, Object relatedObject, GeoRenderState renderState) {
		super.addAdditionalStateData(animatable, relatedObject, renderState);
		renderState.addGeckolibData(TEXTURE, animatable.getTexture());
	}


	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:worm");
	}

	@Override
	public Identifier getAnimationResource(WormNightEntity animatable) {
		return Identifier.parse("macabre:worm");
	}

	/**
	 * With a stored name of example this returns macabre:textures/entities/example.png.
	 */
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}

}
