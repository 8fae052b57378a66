// Stand-in for GeckoLib's SingletonGeoAnimatable: an animatable shared by many instances (items), animated per id.
package com.geckolib.animatable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public interface SingletonGeoAnimatable extends GeoAnimatable {
	/** Registers an animatable whose animations are synced by id from the server. */
	static void registerSyncedAnimatable(GeoAnimatable animatable) {
		Synced.ANIMATABLES.add(animatable);
	}

	static Set<GeoAnimatable> syncedAnimatables() {
		return Collections.unmodifiableSet(Synced.ANIMATABLES);
	}

	final class Synced {
		private static final Set<GeoAnimatable> ANIMATABLES = new LinkedHashSet<>();

		private Synced() {
		}
	}
}
