/*
 * Maps VeintreeMidEntity to GeckoLib resources, with a fixed geometry and animation identifier and
 * a per-entity texture. addAdditionalStateData records the entity's texture name in the render
 * state, and getTextureResource turns that stored name into a texture path.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.VeintreeMidEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class VeintreeMidModel extends GeoModel<VeintreeMidEntity> {

	private static final DataTicket<String> TEXTURE = DataTicket.create("veintreemidmodel_tex",String.class);

	@Override
	public void addAdditionalStateData(VeintreeMidEntity animatable, Object relatedObject,
			GeoRenderState renderState) {
		super.addAdditionalStateData(animatable, relatedObject, renderState);
		renderState.addGeckolibData(TEXTURE, animatable.getTexture());
	}


	/**
	 * The geometry id is veintree2, not a name derived from the class, and the animation lookup
	 * uses the same id.
	 */
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:veintree2");
	}

	@Override
	public Identifier getAnimationResource(VeintreeMidEntity animatable) {
		return Identifier.parse("macabre:veintree2");
	}

	/**
	 * A stored name of example gives macabre:textures/entities/example.png.
	 */
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}

}
