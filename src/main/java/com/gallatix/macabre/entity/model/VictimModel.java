/*
 * Supplies VictimEntity with constant GeckoLib resources: macabre:victim for geometry and
 * animation, and victim.png for the texture. VictimVilModel uses its own id, victimvil, so the two
 * types share no assets.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.VictimEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class VictimModel extends GeoModel<VictimEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:victim");
	}

	@Override
	public Identifier getAnimationResource(VictimEntity animatable) {
		return Identifier.parse("macabre:victim");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/victim.png");
	}
}
