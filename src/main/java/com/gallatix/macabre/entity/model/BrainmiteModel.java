/*
 * Supplies the brainmite's GeckoLib resources: fixed model and animation ids plus a texture picked
 * per entity. The entity's texture name rides in the render state so the texture method, which
 * sees only the state, can build the file path.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BrainmiteEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BrainmiteModel extends GeoModel<BrainmiteEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("brainmitemodel_tex", String.class);

	@Override
	public void addAdditionalStateData(BrainmiteEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// Must store under TEXTURE, the ticket getTextureResource reads, or the lookup below would
		// not find the name.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:brainmite");
	}

	@Override
	public Identifier getAnimationResource(BrainmiteEntity animatable) {
		return Identifier.parse("macabre:brainmite");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only the name is variable; folder and .png suffix are fixed, so
		// macabre:textures/entities/ plus the name plus .png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
