/*
 * Resolves StagnantArmsItem to the gomoriahandsitem animation, geometry and texture through
 * constant macabre identifiers. Every method returns its path unconditionally, so changing an
 * asset means editing only the matching string here.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.StagnantArmsItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class StagnantArmsItemModel extends GeoModel<StagnantArmsItem> {
	@Override
	public Identifier getAnimationResource(StagnantArmsItem animatable) {
		return Identifier.parse("macabre:animations/gomoriahandsitem.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// The texture coordinates in this geometry are laid out for gomoriahandsitem.png.
		return Identifier.parse("macabre:geo/gomoriahandsitem.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/gomoriahandsitem.png");
	}
}
