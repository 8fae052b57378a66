/*
 * Points GeckoLib at the animation, geometry and texture files of the armor in the macabre
 * namespace. None of the three methods reads its argument, so every item and render state gets the
 * same files.
 */
package com.gallatix.macabre.item.model;

import com.gallatix.macabre.item.MorphegorArmorItem;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MorphegorArmorModel extends GeoModel<MorphegorArmorItem> {
	@Override
	public Identifier getAnimationResource(MorphegorArmorItem object) {
		// Identifier.parse splits at the colon, giving the namespace macabre and the path after
		// it.
		return Identifier.parse("macabre:animations/morphegorarmor.animation.json");
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:geo/morphegorarmor.geo.json");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.parse("macabre:textures/item/morphegorarmor.png");
	}
}
