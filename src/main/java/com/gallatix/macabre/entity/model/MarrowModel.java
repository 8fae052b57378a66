/*
 * Supplies GeckoLib with constant resource identifiers for MarrowEntity. MarrowNightModel reuses
 * these model and animation ids, so edits to those files affect both variants.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MarrowEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MarrowModel extends GeoModel<MarrowEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:marrow");
	}

	@Override
	public Identifier getAnimationResource(MarrowEntity animatable) {
		return Identifier.parse("macabre:marrow");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		// Only this texture belongs to the day variant.
		return Identifier.parse("macabre:textures/entities/marrow.png");
	}
}
