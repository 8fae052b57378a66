// Stand-in for the game's Holder (a registry entry, or a value held directly).
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();

	Optional<ResourceKey<T>> unwrapKey();

	default boolean isBound() {
		return true;
	}

	default boolean is(Identifier id) {
		return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false);
	}

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().map(k -> k == key).orElse(false);
	}

	default boolean is(Predicate<ResourceKey<T>> predicate) {
		return unwrapKey().map(predicate::test).orElse(false);
	}

	@SuppressWarnings("unchecked")
	default boolean is(TagKey<T> tag) {
		Registry<T> registry = (Registry<T>) MappedRegistry.byKey(tag.registry().identifier());
		return registry != null && registry.isInTag(tag, this);
	}

	default boolean is(Holder<T> other) {
		Optional<ResourceKey<T>> k = unwrapKey();
		if (k.isPresent() && other.unwrapKey().isPresent())
			return k.get() == other.unwrapKey().get();
		return value() == other.value();
	}

	@SuppressWarnings("unchecked")
	default Stream<TagKey<T>> tags() {
		Optional<ResourceKey<T>> k = unwrapKey();
		if (k.isEmpty())
			return Stream.empty();
		Registry<T> registry = (Registry<T>) MappedRegistry.byKey(k.get().registry());
		return registry == null ? Stream.empty() : registry.getTagNames().filter(t -> registry.isInTag(t, this));
	}

	default Either<ResourceKey<T>, T> unwrap() {
		Optional<ResourceKey<T>> k = unwrapKey();
		return k.isPresent() ? Either.left(k.get()) : Either.right(value());
	}

	default String getRegisteredName() {
		return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]");
	}

	default Kind kind() {
		return unwrapKey().isPresent() ? Kind.REFERENCE : Kind.DIRECT;
	}

	static <T> Holder<T> direct(T value) {
		return new Direct<>(value);
	}

	enum Kind {
		REFERENCE, DIRECT
	}

	record Direct<T>(T value) implements Holder<T> {
		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.empty();
		}

		/**
		 * In the game a direct holder is in no tag, so is(TagKey) on it always gives false. This
		 * stub instead looks up the registry stored under the tag's registry id and asks that
		 * registry's tag through wrapAsHolder. So a value that is registered there and listed in
		 * the tag gives true.
		 */
		@Override
		public boolean is(TagKey<T> tag) {
			@SuppressWarnings("unchecked")
			Registry<T> registry = (Registry<T>) MappedRegistry.byKey(tag.registry().identifier());
			return registry != null && registry.isInTag(tag, registry.wrapAsHolder(value));
		}

		@Override
		public String toString() {
			return "Direct{" + value + "}";
		}
	}

	/** A holder owned by a registry: its key is fixed, its value is bound when registered. */
	class Reference<T> implements Holder<T> {
		private final Registry<T> owner;
		private final ResourceKey<T> key;
		private T value;
		final Set<TagKey<T>> tags = new HashSet<>();

		protected Reference(Registry<T> owner, ResourceKey<T> key, T value) {
			this.owner = owner;
			this.key = key;
			this.value = value;
		}

		public static <T> Reference<T> createStandAlone(Registry<T> owner, ResourceKey<T> key) {
			return new Reference<>(owner, key, null);
		}

		public ResourceKey<T> key() {
			return key;
		}

		public Registry<T> owner() {
			return owner;
		}

		@Override
		public T value() {
			if (value == null)
				throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
			return value;
		}

		public void bindValue(T value) {
			this.value = value;
		}

		@Override
		public boolean isBound() {
			return value != null;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		@Override
		public boolean is(TagKey<T> tag) {
			return owner.isInTag(tag, this);
		}

		@Override
		public Stream<TagKey<T>> tags() {
			return owner.getTagNames().filter(t -> owner.isInTag(t, this));
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Reference<?> r && r.key == key;
		}

		@Override
		public int hashCode() {
			return key.hashCode();
		}

		@Override
		public String toString() {
			return "Reference{" + key + "=" + value + "}";
		}
	}
}
