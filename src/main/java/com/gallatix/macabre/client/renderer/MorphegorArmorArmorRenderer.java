/*
 * Renders worn MorphegorArmorItem pieces through GeckoLib's armor renderer; the only setup is the
 * new MorphegorArmorModel handed to the base constructor.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.item.MorphegorArmorItem;
import com.gallatix.macabre.item.model.MorphegorArmorModel;
import com.geckolib.renderer.GeoArmorRenderer;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class MorphegorArmorArmorRenderer extends GeoArmorRenderer<MorphegorArmorItem, HumanoidRenderState> {
	public MorphegorArmorArmorRenderer() {
		super(new MorphegorArmorModel());
	}
}
