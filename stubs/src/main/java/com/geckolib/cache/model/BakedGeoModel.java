// Stand-in for GeckoLib's BakedGeoModel: the baked bone tree of a geo model (empty when the model file is missing).
package com.geckolib.cache.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class BakedGeoModel {
	public static final BakedGeoModel EMPTY = new BakedGeoModel(new GeoBone[0]);
	private final GeoBone[] topLevelBones;
	private final Map<String, GeoBone> byName = new HashMap<>();

	public BakedGeoModel(GeoBone[] topLevelBones) {
		this.topLevelBones = topLevelBones;
		for (GeoBone bone : topLevelBones)
			index(bone);
	}

	private void index(GeoBone bone) {
		byName.putIfAbsent(bone.name(), bone);
		for (GeoBone child : bone.children())
			index(child);
	}

	public GeoBone[] topLevelBones() {
		return topLevelBones;
	}

	public Optional<GeoBone> getBone(String name) {
		return Optional.ofNullable(byName.get(name));
	}
}
