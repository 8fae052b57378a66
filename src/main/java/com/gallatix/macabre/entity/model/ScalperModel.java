/*
 * Hands GeckoLib fixed resources for ScalperEntity: macabre:scalper for the model and animations,
 * and scalper.png under textures/entities for the skin. ScalperNightModel points at the same model
 * and animation id, so those assets serve both types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.ScalperEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ScalperModel extends GeoModel<ScalperEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:scalper");
	}

	@Override
	public Identifier getAnimationResource(ScalperEntity animatable) {
		return Identifier.parse("macabre:scalper");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/scalper.png");
	}
}
