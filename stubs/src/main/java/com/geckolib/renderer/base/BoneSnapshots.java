// Stand-in for GeckoLib's BoneSnapshots: the per-pass pose of every bone of a baked model, by bone and by name.
package com.geckolib.renderer.base;

import com.geckolib.animation.state.BoneSnapshot;
import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.cache.model.GeoBone;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BoneSnapshots {
	private final Map<GeoBone, BoneSnapshot> byBone = new IdentityHashMap<>();
	private final Map<String, BoneSnapshot> byName = new HashMap<>();

	public BoneSnapshots(BakedGeoModel model) {
		for (GeoBone bone : model.topLevelBones())
			add(bone);
	}

	private void add(GeoBone bone) {
		BoneSnapshot s = new BoneSnapshot(bone);
		byBone.put(bone, s);
		byName.putIfAbsent(bone.name(), s);
		for (GeoBone child : bone.children())
			add(child);
	}

	public BoneSnapshot get(GeoBone bone) {
		return byBone.get(bone);
	}

	public BoneSnapshot get(String name) {
		return byName.get(name);
	}

	public void ifPresent(String name, Consumer<BoneSnapshot> action) {
		BoneSnapshot s = byName.get(name);
		if (s != null)
			action.accept(s);
	}
}
