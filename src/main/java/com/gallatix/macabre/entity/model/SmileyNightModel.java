/*
 * Draws SmileyNightEntity with the geometry and animations of SmileyEntity through the shared id
 * macabre:smiley, and with a separate texture, smileynight.png; only the texture tells the two
 * apart. The render state and entity are never inspected.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SmileyNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SmileyNightModel extends GeoModel<SmileyNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:smiley");
	}

	@Override
	public Identifier getAnimationResource(SmileyNightEntity animatable) {
		return Identifier.parse("macabre:smiley");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/smileynight.png");
	}
}
