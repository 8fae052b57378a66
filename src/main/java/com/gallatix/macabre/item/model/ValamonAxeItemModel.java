/*
 * Maps ValamonAxeItem to its GeckoLib assets through constant identifiers. The animation and
 * geometry use the valamonaxe2 name while the texture keeps valamonaxe, so each string must track
 * its own file.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonAxeItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ValamonAxeItemModel extends GeoModel<ValamonAxeItem> {
	@Override
	public Identifier getAnimationResource(ValamonAxeItem animatable) {
		return Identifier.parse("macabre:animations/valamonaxe2.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/valamonaxe2.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		// This texture must match the UV layout of valamonaxe2.geo.json, even though the base
		// names differ.
		return Identifier.parse("macabre:textures/item/valamonaxe.png");
	}
}
