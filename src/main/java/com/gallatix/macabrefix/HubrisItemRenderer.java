/*
 * Item renderer that draws HubrisItem using the GeckoLib geometry supplied by HubrisModel.
 */
package com.gallatix.macabrefix;

import com.geckolib.renderer.GeoItemRenderer;

public class HubrisItemRenderer extends GeoItemRenderer<HubrisItem> {
    public HubrisItemRenderer() {
        super(new HubrisModel());
    }
}
