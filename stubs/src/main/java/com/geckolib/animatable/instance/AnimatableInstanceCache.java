// Stand-in for GeckoLib's AnimatableInstanceCache: the animation managers of one animatable (one, or one per id).
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.HashMap;
import java.util.Map;

public class AnimatableInstanceCache {
	protected final GeoAnimatable animatable;
	private final boolean perId;
	private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

	public AnimatableInstanceCache(GeoAnimatable animatable) {
		this(animatable, false);
	}

	/** perId: one manager per unique id (items and other shared animatables); otherwise one for the instance. */
	public AnimatableInstanceCache(GeoAnimatable animatable, boolean perId) {
		this.animatable = animatable;
		this.perId = perId;
	}

	@SuppressWarnings("unchecked")
	public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
		return (AnimatableManager<T>) managers.computeIfAbsent(perId ? uniqueId : 0L, id -> new AnimatableManager<>(animatable));
	}

	public GeoAnimatable getAnimatable() {
		return animatable;
	}
}
