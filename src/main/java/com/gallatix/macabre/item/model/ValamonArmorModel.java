/*
 * Returns fixed animation, geometry and texture identifiers for ValamonArmorItem, all named
 * valamonarmor under the macabre namespace. The item argument passed to the animation lookup goes
 * unused.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.ValamonArmorItem;

import net.minecraft.resources.Identifier;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

public class ValamonArmorModel extends GeoModel<ValamonArmorItem> {
	@Override
	public Identifier getAnimationResource(ValamonArmorItem object) {
		return Identifier.parse("macabre:animations/valamonarmor.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// Resolves to geo/valamonarmor.geo.json in the macabre assets, and the animation file
		// drives its bones.
		return Identifier.parse("macabre:geo/valamonarmor.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/valamonarmor.png");
	}
}
