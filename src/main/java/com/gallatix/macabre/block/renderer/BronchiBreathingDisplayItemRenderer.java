/*
 * Draws the bronchi breathing display item with GeckoLib, using one BronchiBreathingDisplayModel
 * created in the constructor and translucent blending.
 */
package com.gallatix.macabre.block.renderer;

import com.gallatix.macabre.block.display.BronchiBreathingDisplayItem;
import com.gallatix.macabre.block.model.BronchiBreathingDisplayModel;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public class BronchiBreathingDisplayItemRenderer extends GeoItemRenderer<BronchiBreathingDisplayItem> {
    public BronchiBreathingDisplayItemRenderer() {
        super(new BronchiBreathingDisplayModel());
    }

    @Override
    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(getGeoModel().getTextureResource(renderState));
    }
}
