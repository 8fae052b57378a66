/*
 * Supplies GeckoLib with constant resource identifiers for EyetreeEntity. No argument is read, so
 * each eyetree uses one geometry, one animation set and one texture.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.EyetreeEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class EyetreeModel extends GeoModel<EyetreeEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:eyetree");
	}

	@Override
	public Identifier getAnimationResource(EyetreeEntity animatable) {
		return Identifier.parse("macabre:eyetree");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only the texture id spells out a folder and a .png extension; the other two are bare
		// names.
		return Identifier.parse("macabre:textures/entities/eyetree.png");
	}
}
