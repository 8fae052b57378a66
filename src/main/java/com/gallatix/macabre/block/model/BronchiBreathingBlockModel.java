/*
 * Gives GeckoLib fixed resource ids for the breathing block entity's animation, geometry and
 * texture. Each getter ignores its argument and parses a constant, so no block or render state
 * changes the result.
 */
package com.gallatix.macabre.block.model;

import com.gallatix.macabre.block.entity.BronchiBreathingTileEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BronchiBreathingBlockModel extends GeoModel<BronchiBreathingTileEntity> {
	@Override
	public Identifier getAnimationResource(BronchiBreathingTileEntity animatable) {
		return Identifier.parse("macabre:bronchibreathing");
	}

	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:bronchibreathing");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/block/bronchibreathing2.png");
	}
}
