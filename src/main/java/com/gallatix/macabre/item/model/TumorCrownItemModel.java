/*
 * Returns constant resource paths for the item's GeckoLib animation, geometry and texture, all
 * under the macabre namespace. The result is the same whatever animatable or render state is
 * given.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.TumorCrownItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class TumorCrownItemModel extends GeoModel<TumorCrownItem> {
	@Override
	public Identifier getAnimationResource(TumorCrownItem animatable) {
		return Identifier.parse("macabre:animations/tumor_crown.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// Renaming any of these files on disk requires changing the matching string here.
		return Identifier.parse("macabre:geo/tumor_crown.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/tumor_crown.png");
	}
}
