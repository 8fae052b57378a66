/*
 * Gives the night variant the same brainbehemoth model and animation as BrainhemothModel, while
 * its texture comes from the BrainhemothNightEntity being drawn. The entity's texture name goes
 * into the render state under this class's own ticket and is turned into a texture path when
 * GeckoLib asks for it.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BrainhemothNightEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BrainhemothNightModel extends GeoModel<BrainhemothNightEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("brainhemothnightmodel_tex", String.class);

	@Override
	public void addAdditionalStateData(BrainhemothNightEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// Whatever getTexture returns at this moment is what the texture lookup for this state
		// will use.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:brainbehemoth");
	}

	@Override
	public Identifier getAnimationResource(BrainhemothNightEntity animatable) {
		return Identifier.parse("macabre:brainbehemoth");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// With a stored name of brainhemoth_night, the result is
		// macabre:textures/entities/brainhemoth_night.png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
