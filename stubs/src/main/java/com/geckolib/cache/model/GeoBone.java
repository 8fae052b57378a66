// Stand-in for GeckoLib's GeoBone: a named bone of a baked geo model with its pivot (pixels), rest rotation (radians), parent and children.
package com.geckolib.cache.model;

public class GeoBone {
	private final String name;
	private final GeoBone parent;
	private final float pivotX, pivotY, pivotZ;
	private final float baseRotX, baseRotY, baseRotZ;
	private GeoBone[] children = new GeoBone[0];

	public GeoBone(String name, GeoBone parent, float pivotX, float pivotY, float pivotZ, float baseRotX, float baseRotY, float baseRotZ) {
		this.name = name;
		this.parent = parent;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.pivotZ = pivotZ;
		this.baseRotX = baseRotX;
		this.baseRotY = baseRotY;
		this.baseRotZ = baseRotZ;
	}

	public String name() {
		return name;
	}

	public GeoBone parent() {
		return parent;
	}

	public GeoBone[] children() {
		return children;
	}

	public void setChildren(GeoBone[] children) {
		this.children = children;
	}

	public float pivotX() {
		return pivotX;
	}

	public float pivotY() {
		return pivotY;
	}

	public float pivotZ() {
		return pivotZ;
	}

	public float baseRotX() {
		return baseRotX;
	}

	public float baseRotY() {
		return baseRotY;
	}

	public float baseRotZ() {
		return baseRotZ;
	}

	@Override
	public String toString() {
		return "GeoBone[" + name + "]";
	}
}
