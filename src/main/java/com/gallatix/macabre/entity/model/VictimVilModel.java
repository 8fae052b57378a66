/*
 * Gives VictimVilEntity fixed GeckoLib resources: macabre:victimvil for geometry and animation,
 * written without the underscore of the entity id victim_vil, and victimvil.png for the texture.
 * None of its arguments is read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.VictimVilEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class VictimVilModel extends GeoModel<VictimVilEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:victimvil");
	}

	@Override
	public Identifier getAnimationResource(VictimVilEntity animatable) {
		return Identifier.parse("macabre:victimvil");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/victimvil.png");
	}
}
