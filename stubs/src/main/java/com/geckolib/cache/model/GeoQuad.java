// Stand-in for GeckoLib's GeoQuad: one face of a baked cube, four vertices and the face normal.
package com.geckolib.cache.model;

import org.joml.Vector3f;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}
