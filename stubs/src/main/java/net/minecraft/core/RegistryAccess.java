// Stand-in for the game's RegistryAccess (all registries of a running game: built-in ones and data-driven ones).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	@Override
	<E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey);

	@Override
	default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
		return this.<E>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey.identifier()));
	}

	Stream<Registry<?>> registries();

	/** Built-in registries plus data-driven registries added to it; an unknown registry key gets an empty registry on first lookup. */
	class Simple implements RegistryAccess {
		private final Map<Identifier, Registry<?>> registries = new ConcurrentHashMap<>();

		public Simple add(Registry<?> registry) {
			registries.put(registry.key().identifier(), registry);
			MappedRegistry.index(registry);
			return this;
		}

		/** The data-driven registry with this key, made empty if absent. */
		@SuppressWarnings({"unchecked", "rawtypes"})
		public <E> Registry<E> registryOrCreate(ResourceKey<? extends Registry<?>> key) {
			Registry<?> builtIn = BuiltInRegistries.REGISTRY.getValue(key.identifier());
			if (builtIn != null)
				return (Registry<E>) builtIn;
			return (Registry<E>) registries.computeIfAbsent(key.identifier(), k -> new MappedRegistry(key));
		}

		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey) {
			return Optional.of((Registry<E>) registryOrCreate((ResourceKey) registryKey));
		}

		@Override
		public Stream<Registry<?>> registries() {
			return Stream.concat(BuiltInRegistries.REGISTRY.stream(), registries.values().stream());
		}
	}
}
