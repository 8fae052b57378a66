/*
 * Tells GeckoLib which animation, model and texture to use for GloombloomTileEntity. All three
 * getters return constant ids; animation and model share the name gloombloom, and the texture is
 * given as a full path.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.GloombloomTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class GloombloomBlockModel extends GeoModel<GloombloomTileEntity> {
	@Override
	public Identifier getAnimationResource(GloombloomTileEntity animatable) {
		return Identifier.parse("macabre:gloombloom");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:gloombloom");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/gloombloom.png");
	}
}
