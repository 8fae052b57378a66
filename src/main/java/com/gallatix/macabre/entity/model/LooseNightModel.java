/*
 * Gives LooseNightEntity the geometry and animation ids of the day loose entity and changes only
 * the texture. Edits to the shared loose model or animation therefore affect both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.LooseNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class LooseNightModel extends GeoModel<LooseNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:loose");
	}

	@Override
	public Identifier getAnimationResource(LooseNightEntity animatable) {
		return Identifier.parse("macabre:loose");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/loosenight.png");
	}
}
