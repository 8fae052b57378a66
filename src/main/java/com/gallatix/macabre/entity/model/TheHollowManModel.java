/*
 * Supplies fixed GeckoLib resources for TheHollowManEntity: macabre:thehollowman for geometry and
 * animation, with none of the underscores in the entity id the_hollow_man, and thehollowman.png
 * for the texture. The render state and entity are ignored.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.TheHollowManEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class TheHollowManModel extends GeoModel<TheHollowManEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:thehollowman");
	}

	@Override
	public Identifier getAnimationResource(TheHollowManEntity animatable) {
		return Identifier.parse("macabre:thehollowman");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/thehollowman.png");
	}
}
