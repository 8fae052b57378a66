/*
 * Supplies the blood breather's GeckoLib model and animation by fixed id and takes its texture
 * name from each entity. That name is written into the render state when the state is built and
 * read back to form the texture path.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BloodBreatherEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BloodBreatherModel extends GeoModel<BloodBreatherEntity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("bloodbreathermodel_tex", String.class);

	@Override
	public void addAdditionalStateData(BloodBreatherEntity animatable, Object relatedObject, GeoRenderState state) {
		super.addAdditionalStateData(animatable, relatedObject, state);
		// Runs while the render state is filled, before getTextureResource, which has no access to
		// the entity itself.
		state.addGeckolibData(TEXTURE, animatable.getTexture());
	}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:bloodbreather");
	}

	@Override
	public Identifier getAnimationResource(BloodBreatherEntity animatable) {
		return Identifier.parse("macabre:bloodbreather");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// A stored name such as bloodbreather yields macabre:textures/entities/bloodbreather.png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
