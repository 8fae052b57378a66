/*
 * Renders SpitterNightEntity on the rig and animations of SpitterEntity by returning the shared id
 * macabre:spitter. It selects spitternight.png as its texture, which is the only resource that
 * differs between the two types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SpitterNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SpitterNightModel extends GeoModel<SpitterNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:spitter");
	}

	@Override
	public Identifier getAnimationResource(SpitterNightEntity animatable) {
		return Identifier.parse("macabre:spitter");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/spitternight.png");
	}
}
