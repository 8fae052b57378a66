// Stand-in for GeckoLib's GeoVertex: one vertex of a baked quad (position in blocks, texture u/v).
package com.geckolib.cache.model;

public record GeoVertex(float posX, float posY, float posZ, float texU, float texV) {
}
