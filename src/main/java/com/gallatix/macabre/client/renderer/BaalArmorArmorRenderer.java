/*
 * Renders worn BaalArmorItem pieces through GeckoLib's armor renderer; the sole setup is handing a
 * new BaalArmorModel to the base constructor.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.item.BaalArmorItem;
import com.gallatix.macabre.item.model.BaalArmorModel;
import com.geckolib.renderer.GeoArmorRenderer;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class BaalArmorArmorRenderer extends GeoArmorRenderer<BaalArmorItem, HumanoidRenderState> {
	public BaalArmorArmorRenderer() {
		super(new BaalArmorModel());
	}
}
