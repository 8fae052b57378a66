// Stand-in for GeckoLib's CuboidGeoBone: a bone whose geometry is a set of cubes.
package com.geckolib.cache.model.cuboid;

import com.geckolib.cache.model.GeoBone;

public class CuboidGeoBone extends GeoBone {
	public final GeoCube[] cubes;

	public CuboidGeoBone(String name, GeoBone parent, float pivotX, float pivotY, float pivotZ, float baseRotX, float baseRotY,
			float baseRotZ, GeoCube[] cubes) {
		super(name, parent, pivotX, pivotY, pivotZ, baseRotX, baseRotY, baseRotZ);
		this.cubes = cubes;
	}
}
