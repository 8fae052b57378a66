/*
 * Feeds GeckoLib constant resource ids for TentacleCancerTileEntity, ignoring the argument each
 * getter receives.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.TentacleCancerTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class TentacleCancerBlockModel extends GeoModel<TentacleCancerTileEntity> {
	@Override
	public Identifier getAnimationResource(TentacleCancerTileEntity animatable) {
		// Animation and model both use tentacleblock2, while the texture below keeps the name
		// without the suffix.
		return Identifier.parse("macabre:tentacleblock2");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:tentacleblock2");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/tentacleblock.png");
	}
}
