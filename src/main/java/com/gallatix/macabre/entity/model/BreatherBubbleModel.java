/*
 * Gives the breather bubble the morpbubble model and animation, the same ids BubbleModel uses,
 * with a texture chosen by each entity. The texture name is copied into the render state and read
 * back to form the path under macabre:textures/entities/.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BreatherBubbleEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BreatherBubbleModel extends GeoModel<BreatherBubbleEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("breatherbubblemodel_tex", String.class);

	@Override
	public void addAdditionalStateData(BreatherBubbleEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// The texture method gets only the render state, so the entity's name has to be stored
		// here first.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:morpbubble");
	}

	@Override
	public Identifier getAnimationResource(BreatherBubbleEntity animatable) {
		return Identifier.parse("macabre:morpbubble");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// A stored name of breather_bubble would give
		// macabre:textures/entities/breather_bubble.png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
