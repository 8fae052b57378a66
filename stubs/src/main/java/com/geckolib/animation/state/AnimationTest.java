// Stand-in for GeckoLib's AnimationTest: what an animation predicate sees, and its way to set the animation.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

public class AnimationTest<T extends GeoAnimatable> {
	private final T animatable;
	private final AnimationController<T> controller;
	private final boolean moving;
	private final double animationTick;

	public AnimationTest(T animatable, AnimationController<T> controller, boolean moving, double animationTick) {
		this.animatable = animatable;
		this.controller = controller;
		this.moving = moving;
		this.animationTick = animationTick;
	}

	public T animatable() {
		return animatable;
	}

	public AnimationController<T> controller() {
		return controller;
	}

	public boolean isMoving() {
		return moving;
	}

	public double getAnimationTick() {
		return animationTick;
	}

	public void setAnimation(RawAnimation animation) {
		controller.setAnimation(animation);
	}

	public PlayState setAndContinue(RawAnimation animation) {
		setAnimation(animation);
		return PlayState.CONTINUE;
	}

	public boolean isCurrentAnimation(RawAnimation animation) {
		return animation.equals(controller.getCurrentRawAnimation());
	}

	public void resetCurrentAnimation() {
		controller.reset();
	}
}
