/*
 * Gives GeckoLib the three resource locations it needs to draw GargamawArmorItem: animation,
 * geometry and texture. Each path is constant and shares one base name, so the three assets have
 * to be renamed together.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.GargamawArmorItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class GargamawArmorModel extends GeoModel<GargamawArmorItem> {
	@Override
	public Identifier getAnimationResource(GargamawArmorItem object) {
		return Identifier.parse("macabre:animations/gargamawarmor.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// The bone names in this geometry are what the animation file targets.
		return Identifier.parse("macabre:geo/gargamawarmor.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/gargamawarmor.png");
	}
}
