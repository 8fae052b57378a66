/*
 * Returns fixed GeckoLib resources for SkinnedVilEntity: macabre:skinnedvil for geometry and
 * animation, spelled without the underscore of the entity id skinned_vil, and a full PNG path for
 * the texture. Its arguments are unused.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SkinnedVilEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SkinnedVilModel extends GeoModel<SkinnedVilEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:skinnedvil");
	}

	@Override
	public Identifier getAnimationResource(SkinnedVilEntity animatable) {
		return Identifier.parse("macabre:skinnedvil");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/skinnedvil.png");
	}
}
