/*
 * Renders WitnessMawNightEntity on the rig and animations of WitnessMawEntity by returning the
 * shared id macabre:witnessmaw. It selects witnessmawnight.png for the texture, which is the only
 * resource that sets the two types apart.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.WitnessMawNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class WitnessMawNightModel extends GeoModel<WitnessMawNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:witnessmaw");
	}

	@Override
	public Identifier getAnimationResource(WitnessMawNightEntity animatable) {
		return Identifier.parse("macabre:witnessmaw");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/witnessmawnight.png");
	}
}
