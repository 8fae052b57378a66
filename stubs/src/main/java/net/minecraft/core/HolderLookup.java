// Stand-in for the game's HolderLookup (lists registry entries; Provider gives the lookup of each registry).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.RegistryOps;

public interface HolderLookup<T> extends HolderGetter<T> {
	Stream<Holder.Reference<T>> listElements();

	Stream<HolderSet.Named<T>> listTags();

	default Stream<ResourceKey<T>> listElementIds() {
		return listElements().map(Holder.Reference::key);
	}

	interface RegistryLookup<T> extends HolderLookup<T> {
		ResourceKey<? extends Registry<? extends T>> key();
	}

	interface Provider {
		<T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

		default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
			return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.identifier() + " not found"));
		}

		default <T> Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
			ResourceKey<Registry<T>> registryKey = key.registryKey();
			return this.<T>lookupOrThrow(registryKey).getOrThrow(key);
		}

		default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
			ResourceKey<Registry<T>> registryKey = key.registryKey();
			return this.<T>lookup(registryKey).flatMap(r -> r.get(key));
		}

		default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
			return RegistryOps.create(ops, this);
		}
	}
}
