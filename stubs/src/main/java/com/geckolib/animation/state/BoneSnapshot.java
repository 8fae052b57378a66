// Stand-in for GeckoLib's BoneSnapshot: a bone's pose for one render pass (rotation radians, translation pixels, scale) and its render flags.
package com.geckolib.animation.state;

import com.geckolib.cache.model.GeoBone;

public class BoneSnapshot {
	private final GeoBone bone;
	private float rotX, rotY, rotZ;
	private float translateX, translateY, translateZ;
	private float scaleX = 1, scaleY = 1, scaleZ = 1;
	private boolean skipRender;
	private boolean skipChildrenRender;

	public BoneSnapshot(GeoBone bone) {
		this.bone = bone;
	}

	public GeoBone getBone() {
		return bone;
	}

	public float getRotX() { return rotX; }
	public float getRotY() { return rotY; }
	public float getRotZ() { return rotZ; }
	public float getTranslateX() { return translateX; }
	public float getTranslateY() { return translateY; }
	public float getTranslateZ() { return translateZ; }
	public float getScaleX() { return scaleX; }
	public float getScaleY() { return scaleY; }
	public float getScaleZ() { return scaleZ; }

	public BoneSnapshot setRotation(float x, float y, float z) {
		rotX = x; rotY = y; rotZ = z;
		return this;
	}

	public BoneSnapshot setTranslation(float x, float y, float z) {
		translateX = x; translateY = y; translateZ = z;
		return this;
	}

	public BoneSnapshot setScale(float x, float y, float z) {
		scaleX = x; scaleY = y; scaleZ = z;
		return this;
	}

	/** True when the bone is not drawn this pass. */
	public boolean isHidden() {
		return skipRender;
	}

	public boolean skipChildrenRender() {
		return skipChildrenRender;
	}

	public BoneSnapshot skipRender(boolean skip) {
		this.skipRender = skip;
		return this;
	}

	public BoneSnapshot skipChildrenRender(boolean skip) {
		this.skipChildrenRender = skip;
		return this;
	}
}
