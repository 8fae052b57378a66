/*
 * Supplies GeckoLib with constant asset identifiers for TrueGorescytheItem. Animation and geometry
 * share the gorescythe base name, while the texture comes from a separately named file in the item
 * textures folder.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.TrueGorescytheItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class TrueGorescytheItemModel extends GeoModel<TrueGorescytheItem> {
	@Override
	public Identifier getAnimationResource(TrueGorescytheItem animatable) {
		return Identifier.parse("macabre:animations/gorescythe.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/gorescythe.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		// The geometry UV layout must fit this texture, since nothing here checks that the two
		// correspond.
		return Identifier.parse("macabre:textures/item/sssss.png");
	}
}
