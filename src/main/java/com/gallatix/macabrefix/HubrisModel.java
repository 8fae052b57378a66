/*
 * Points GeckoLib at the Hubris geometry, texture and animation files under the macabre namespace.
 * Each getter returns one fixed identifier and ignores its argument.
 */
package com.gallatix.macabrefix;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HubrisModel extends GeoModel<HubrisItem> {
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:hubris");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/hubris.png");
	}

	@Override
	public Identifier getAnimationResource(HubrisItem animatable) {
		return Identifier.parse("macabre:hubris");
	}
}
