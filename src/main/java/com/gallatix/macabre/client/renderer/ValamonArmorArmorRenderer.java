/*
 * Draws ValamonArmorItem pieces on a humanoid render state using GeckoLib; its sole configuration
 * is passing a new ValamonArmorModel to the superclass.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.item.ValamonArmorItem;
import com.gallatix.macabre.item.model.ValamonArmorModel;
import com.geckolib.renderer.GeoArmorRenderer;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class ValamonArmorArmorRenderer extends GeoArmorRenderer<ValamonArmorItem, HumanoidRenderState> {
	public ValamonArmorArmorRenderer() {
		super(new ValamonArmorModel());
	}
}
