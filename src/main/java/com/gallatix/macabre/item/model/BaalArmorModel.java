/*
 * Supplies GeckoLib with fixed animation, geometry and texture locations for BaalArmorItem. Each
 * method ignores its argument and parses a constant identifier, so every armor piece and instance
 * renders with the same assets.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.BaalArmorItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class BaalArmorModel extends GeoModel<BaalArmorItem> {
	@Override
	public Identifier getAnimationResource(BaalArmorItem object) {
		// Identifier.parse splits at the colon, giving namespace macabre and path
		// animations/baalarmor.animation.json.
		return Identifier.parse("macabre:animations/baalarmor.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/baalarmor.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/baalarmor.png");
	}
}
