/*
 * Gives GeckoLib the model, animation and texture for the Baal spawner, with a texture chosen per
 * entity. The entity's texture name is copied into the render state, and the texture lookup, which
 * receives only that state, builds the file path from it.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BaalSpawnerEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BaalSpawnerModel extends GeoModel<BaalSpawnerEntity> {
	/**
	 * The same static ticket is used to store the name and to read it back below.
	 */
	private static final DataTicket<String> TEXTURE = DataTicket.create("baalspawnermodel_tex", String.class);

	@Override
	public void addAdditionalStateData(BaalSpawnerEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:baalspawner");
	}

	@Override
	public Identifier getAnimationResource(BaalSpawnerEntity animatable) {
		return Identifier.parse("macabre:baalspawner");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// For example, a stored name of baalspawner gives
		// macabre:textures/entities/baalspawner.png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
