// Stand-in for GeckoLib's GeoItem: an animated item, with one animation manager per stack id.
package com.geckolib.animatable;

public interface GeoItem extends GeoAnimatable {
}
