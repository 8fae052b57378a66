// Stand-in for GeckoLib's AnimatableManager: the controllers an animatable registered, by name.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnimatableManager<T extends GeoAnimatable> {
	/** Collects the controllers an animatable registers. */
	public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
		public ControllerRegistrar add(AnimationController<?>... toAdd) {
			Collections.addAll(controllers, toAdd);
			return this;
		}

		public ControllerRegistrar remove(String name) {
			controllers.removeIf(c -> c.getName().equals(name));
			return this;
		}
	}

	private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
	private double lastUpdateTime = -1;

	@SuppressWarnings("unchecked")
	public AnimatableManager(GeoAnimatable animatable) {
		ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
		animatable.registerControllers(registrar);
		for (AnimationController<?> controller : registrar.controllers()) {
			controllers.put(controller.getName(), (AnimationController<T>) controller);
		}
	}

	public Map<String, AnimationController<T>> getAnimationControllers() {
		return controllers;
	}

	public void tryTriggerAnimation(String animName) {
		for (AnimationController<T> controller : controllers.values()) {
			if (controller.tryTriggerAnimation(animName)) return;
		}
	}

	public void tryTriggerAnimation(String controllerName, String animName) {
		AnimationController<T> controller = controllers.get(controllerName);
		if (controller != null) controller.tryTriggerAnimation(animName);
	}

	public void stopTriggeredAnimation(String controllerName) {
		AnimationController<T> controller = controllers.get(controllerName);
		if (controller != null) controller.stopTriggeredAnimation();
	}

	/** Runs every controller once for this tick (at most once per distinct tick). */
	public void process(T animatable, double tick, boolean moving) {
		if (tick == lastUpdateTime) return;
		lastUpdateTime = tick;
		for (AnimationController<T> controller : controllers.values()) controller.process(animatable, tick, moving);
	}

	public double getLastUpdateTime() {
		return lastUpdateTime;
	}
}
