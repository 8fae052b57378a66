/*
 * Returns fixed GeckoLib resources for StichVilEntity: macabre:stichvil for geometry and
 * animation, without the underscore of the entity id stich_vil, and a full PNG path for the
 * texture. The arguments go unread.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.StichVilEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class StichVilModel extends GeoModel<StichVilEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:stichvil");
	}

	@Override
	public Identifier getAnimationResource(StichVilEntity animatable) {
		return Identifier.parse("macabre:stichvil");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/stichvil.png");
	}
}
