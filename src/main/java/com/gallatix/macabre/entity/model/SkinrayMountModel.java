/*
 * Maps SkinrayMountEntity onto constant GeckoLib assets: macabre:skinraymount for the model and
 * animations, which drops the underscore of the entity id skinray_mount, and skinraymount.png
 * under textures/entities for the skin. No per-instance value is read.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SkinrayMountEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SkinrayMountModel extends GeoModel<SkinrayMountEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:skinraymount");
	}

	@Override
	public Identifier getAnimationResource(SkinrayMountEntity animatable) {
		return Identifier.parse("macabre:skinraymount");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/skinraymount.png");
	}
}
