/*
 * Renders SkinmawNightEntity on the rig and animations of SkinmawEntity by returning the shared id
 * macabre:skinmaw. It picks skinmawnight.png for the texture, which is the only resource that
 * differs between the two types.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SkinmawNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SkinmawNightModel extends GeoModel<SkinmawNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:skinmaw");
	}

	@Override
	public Identifier getAnimationResource(SkinmawNightEntity animatable) {
		return Identifier.parse("macabre:skinmaw");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/skinmawnight.png");
	}
}
