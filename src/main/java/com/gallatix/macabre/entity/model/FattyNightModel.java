/*
 * Gives FattyNightEntity the same geometry and animation ids as FattyModel and changes only the
 * texture. Edits to the shared fatty model or animation files therefore show up on both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.FattyNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class FattyNightModel extends GeoModel<FattyNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:fatty");
	}

	@Override
	public Identifier getAnimationResource(FattyNightEntity animatable) {
		return Identifier.parse("macabre:fatty");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/fattynight.png");
	}
}
