/*
 * Renders GomoriaArmorItem pieces on a humanoid render state via GeckoLib; its only setup is
 * passing a new GomoriaArmorModel to the superclass.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.item.GomoriaArmorItem;
import com.gallatix.macabre.item.model.GomoriaArmorModel;
import com.geckolib.renderer.GeoArmorRenderer;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class GomoriaArmorArmorRenderer extends GeoArmorRenderer<GomoriaArmorItem, HumanoidRenderState> {
	public GomoriaArmorArmorRenderer() {
		super(new GomoriaArmorModel());
	}
}
