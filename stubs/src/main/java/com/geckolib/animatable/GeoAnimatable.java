// Stand-in for GeckoLib's GeoAnimatable: an object with animation controllers and an instance cache.
package com.geckolib.animatable;

import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

public interface GeoAnimatable {
	void registerControllers(AnimatableManager.ControllerRegistrar controllers);

	AnimatableInstanceCache getAnimatableInstanceCache();

	/** The animation clock for this object, in ticks. */
	default double getTick(Object relatedObject) {
		return 0;
	}
}
