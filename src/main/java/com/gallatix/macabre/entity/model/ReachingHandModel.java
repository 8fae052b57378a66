/*
 * Gives GeckoLib the resources of ReachingHandEntity. Geometry and animation use
 * macabre:reachinghand, without the underscore found in the entity id reaching_hand, and the
 * texture is a full PNG path; the arguments are never read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.ReachingHandEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ReachingHandModel extends GeoModel<ReachingHandEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:reachinghand");
	}

	@Override
	public Identifier getAnimationResource(ReachingHandEntity animatable) {
		return Identifier.parse("macabre:reachinghand");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/reachinghand.png");
	}
}
