/*
 * Supplies WitnessMawEntity with constant GeckoLib resources: macabre:witnessmaw for geometry and
 * animation, without the underscore of the entity id witness_maw, and witnessmaw.png for the
 * texture. WitnessMawNightModel shares the same geometry and animation id.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WitnessMawEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WitnessMawModel extends GeoModel<WitnessMawEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:witnessmaw");
	}

	@Override
	public Identifier getAnimationResource(WitnessMawEntity animatable) {
		return Identifier.parse("macabre:witnessmaw");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/witnessmaw.png");
	}
}
