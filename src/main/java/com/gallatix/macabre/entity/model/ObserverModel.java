/*
 * Resolves the GeckoLib assets of ObserverEntity to constants: macabre:observer for geometry and
 * animations, and macabre:textures/entities/observer.png for the skin. The state and entity passed
 * in are ignored, so the result never varies per instance.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.ObserverEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ObserverModel extends GeoModel<ObserverEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:observer");
	}

	@Override
	public Identifier getAnimationResource(ObserverEntity animatable) {
		return Identifier.parse("macabre:observer");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/observer.png");
	}
}
