/*
 * Links TendrilsTileEntity to GeckoLib's tendrils animation and model and to tendrils.png. Each is
 * a constant parsed per call, so every instance gets identical resources whatever its state.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.TendrilsTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class TendrilsBlockModel extends GeoModel<TendrilsTileEntity> {
	@Override
	public Identifier getAnimationResource(TendrilsTileEntity animatable) {
		return Identifier.parse("macabre:tendrils");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:tendrils");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/tendrils.png");
	}
}
