// Stand-in for the game's HolderGetter (finds registry entries and tags by key).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);

	Optional<HolderSet.Named<T>> get(TagKey<T> tag);

	default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
		return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
	}

	default HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
		return get(tag).orElseThrow(() -> new IllegalStateException("Missing tag " + tag));
	}
}
