/*
 * Renders SalivaNightEntity with the geometry and animation id of SalivaModel, macabre:saliva. The
 * two types therefore share one rig and animation set and differ only in texture, which here is
 * salivanight.png. The arguments are never read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SalivaNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SalivaNightModel extends GeoModel<SalivaNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:saliva");
	}

	@Override
	public Identifier getAnimationResource(SalivaNightEntity animatable) {
		return Identifier.parse("macabre:saliva");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/salivanight.png");
	}
}
