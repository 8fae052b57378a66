/*
 * Draws worn GargamawArmorItem pieces with GeckoLib's armor renderer; all it configures is the new
 * GargamawArmorModel given to the base constructor.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.item.GargamawArmorItem;
import com.gallatix.macabre.item.model.GargamawArmorModel;
import com.geckolib.renderer.GeoArmorRenderer;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class GargamawArmorArmorRenderer extends GeoArmorRenderer<GargamawArmorItem, HumanoidRenderState> {
	public GargamawArmorArmorRenderer() {
		super(new GargamawArmorModel());
	}
}
