/*
 * Gives GeckoLib constant asset locations for ValamonSickleItem, all using the valamonsickle base
 * name. Each method returns the same identifier whatever item or render state it is given.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonSickleItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ValamonSickleItemModel extends GeoModel<ValamonSickleItem> {
	@Override
	public Identifier getAnimationResource(ValamonSickleItem animatable) {
		return Identifier.parse("macabre:animations/valamonsickle.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/valamonsickle.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		// Renaming valamonsickle means changing all three paths here together with the asset
		// files.
		return Identifier.parse("macabre:textures/item/valamonsickle.png");
	}
}
